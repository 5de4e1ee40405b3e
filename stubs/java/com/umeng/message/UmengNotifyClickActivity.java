// Stand-in for the Umeng push SDK's notification click activity.
package com.umeng.message;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Opened from a push notification; hands the intent that started it to onMessage.
 */
public class UmengNotifyClickActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onMessage(getIntent());
    }

    /** Receives the notification's intent; subclasses read its extras. */
    public void onMessage(Intent intent) {
    }
}
