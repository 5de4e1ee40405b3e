/*
 * Installs a process-wide hook for uncaught exceptions. install records the previous default
 * handler and puts this singleton in its place. Each uncaught throwable is then logged and passed
 * on to that previous handler. TAG also serves as the log tag in other classes.
 */
package com.quatatia.base.util;

import android.util.Log;

public class CrashHandler implements Thread.UncaughtExceptionHandler{

    public static final String TAG = "CrashHandler";

    //单例实例
    private static volatile CrashHandler instance;

    //系统原来的默认处理器
    private Thread.UncaughtExceptionHandler defaultHandler;

    private CrashHandler() {
    }

    /**
     * 获取CrashHandler实例 ,单例模式
     */
    public static CrashHandler getInstance() {
        // Double-checked locking: the volatile field makes the fully built instance visible to
        // other threads, and the second null check stops two threads from both creating one.
        if (instance == null) {
            synchronized (CrashHandler.class) {
                if (instance == null) {
                    instance = new CrashHandler();
                }
            }
        }
        return instance;
    }

    public void install() {
        // 设置该CrashHandler为程序的默认处理器，原来的处理器之后仍会收到异常
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    /**
     * 这个是最关键的函数，当程序中有未被捕获的异常，系统将会自动调用#uncaughtException方法
     * thread为出现未捕获异常的线程，t为未捕获的异常，有了这个t，我们就可以得到异常信息。
     */
    @Override
    public void uncaughtException(Thread thread, Throwable t) {
        // String.valueOf turns a null message into the text "null" instead of throwing.
        Log.d(TAG, String.valueOf(t.getMessage()));
        // Passing the throwable on keeps the platform's usual crash handling. If no handler was
        // set before install, only the log line is produced.
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, t);
        }
    }
}
