/*
 * Waits for the device-boot broadcast. After a 2.7 second delay on a Timer thread, it starts this
 * app's launch intent if any network is connected, and otherwise logs a failure.
 */
package com.quatatia.base.doublewindow;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.quatatia.base.util.CrashHandler;
import com.quatatia.base.util.NetworkUtil;

import java.util.Timer;
import java.util.TimerTask;

public class AutoiniciadorReceiver extends BroadcastReceiver {
    @Override public void onReceive(final Context context, Intent intent) {//pega aquí un broadcast y arranca luegito la App
        if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {//se ha encendido el Android?
            // A new Timer is made for each broadcast and cancels itself after its single run, so
            // its thread does not linger.
            Timer timer = new Timer(); timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    if (NetworkUtil.isNetworkConnected(context)) {
                        // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from
                        // a receiver's context, not from an activity.
                        Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK );
                        context.startActivity(launchIntent);
                        context.startService(launchIntent);
                    } else {
                        Log.e(CrashHandler.TAG,"自启动失败！");
                    }
                    timer.cancel();
                }
            },2700);
        }
    }
}
