/*
 * Keeps the application context in a static field when the process starts and installs the crash
 * handler; getContext returns null until onCreate has run.
 */
package com.ixdalio.yiyaohui;

import android.app.Application;
import android.content.Context;

import com.quatatia.base.util.CrashHandler;

public class App extends Application {
    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        CrashHandler.getInstance().install();
    }

    public static Context getContext() {
        return context;
    }
}
