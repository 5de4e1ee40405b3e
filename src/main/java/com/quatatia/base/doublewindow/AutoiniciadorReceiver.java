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
            Timer timer = new Timer(); timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    if (NetworkUtil.isNetworkConnected(context)) {
                        Intent intent1 = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK );
                        context.startActivity(intent1);
                        context.startService(intent1);
                    } else {
                        Log.e(CrashHandler.TAG,"自启动失败！");
                    }
                    timer.cancel();
                }
            },2700);
        }
    }
}
