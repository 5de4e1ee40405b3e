/*
 * Receives notification-click intents through Umeng's click activity and logs the intent's "body"
 * extra at info level.
 */
package com.quatatia.base.activity;

import android.content.Intent;
import android.util.Log;

import com.umeng.message.UmengNotifyClickActivity;

public class PushActivity extends UmengNotifyClickActivity {
	private static String TAG = PushActivity.class.getName();
	
	@Override
	public void onMessage( Intent intent) {
		super.onMessage(intent);
		String body = intent.getStringExtra("body");
		Log.i(TAG, body);
	}
}
