/*
 * Exposes one JavaScript-callable method that passes a string from page script to the native
 * CookieCallback set through setCallback.
 */
package com.quatatia.base.util;

import android.content.Context;
import android.util.Log;
import android.webkit.JavascriptInterface;

public class CookieJsBridge {

    private CookieCallback callback;
    public Context context;

    public CookieJsBridge(Context context) {
        this.context = context;
    }

    public void setCallback(CookieCallback callback) {
        this.callback = callback;
    }

    /**
     * 获取cookie
     */
    @JavascriptInterface
    public void getPrecmdParaCookie4App(String cookie) {
        // This runs on a WebView background thread, not the UI thread. setCallback must be called
        // before the page invokes this method.
        Log.d("cookiebridge", "读取到userKey : " + cookie);
        callback.onCookieRead(cookie);
    }

    public interface CookieCallback {
        void onCookieRead(String cookieValue);
    }
}
