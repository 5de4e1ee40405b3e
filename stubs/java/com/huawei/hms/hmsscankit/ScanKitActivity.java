// Stand-in for the Huawei scan kit's scanner activity. There is no camera here, so it
// scans nothing and finishes at once, cancelled.
package com.huawei.hms.hmsscankit;

import android.app.Activity;
import android.os.Bundle;

/**
 * The scanner screen; answers RESULT_CANCELED with no data.
 */
public class ScanKitActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
