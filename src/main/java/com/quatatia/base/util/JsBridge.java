/*
 * Exposes JavaScript-callable methods to a WebView page. Each takes two strings from script and,
 * when a callback is set, forwards one or both of them to the matching JsCallback method. Nothing
 * is returned, so any reply to the page must come from the callback side. These methods run on a
 * WebView background thread, so implementations that touch views must switch to the UI thread.
 */
package com.quatatia.base.util;

import android.webkit.JavascriptInterface;

public class JsBridge {

    /**
     * Null until setCallback is called. Every bridge method does nothing while it is null.
     */
    private JsCallback callback;

    /**
     * Returns this so that creating and setting up the bridge can be chained.
     */
    public JsBridge setCallback(JsCallback callback) {
        this.callback = callback;
        return this;
    }

    @JavascriptInterface
    public void appWeChatSign(String param, String extra) {
        if (callback != null) {
            callback.weChatSign(param);
        }
    }

    /**
     * Unlike appWeChatSign, this forwards extra and drops param.
     */
    @JavascriptInterface
    public void idSnsPush(String param, String extra) {
        if (callback != null) {
            callback.snsPush(extra);
        }
    }

    @JavascriptInterface
    public void OpenCashBox(String param, String extra) {
        if (callback != null) {
            callback.openCashBox(param);
        }
    }


    /**
     * Only extra reaches dualScreen. The page must put its data in the second argument.
     */
    @JavascriptInterface
    public void jsDualScreen(String param, String extra) {
        if (callback!=null){
            callback.dualScreen(extra);
        }
    }

    @JavascriptInterface
    public void  h5AppWxProgram(String param,String extra){
        if (callback != null) {
            callback.wxProgram(extra);
        }
    }

    /**
     * The only method that forwards both strings: param becomes the callback's type and extra
     * becomes its url.
     */
    @JavascriptInterface
    public void getParameterTransfer(String paramStr, String extra) {
        if (callback != null) {
            callback.parameterTransfer(paramStr, extra);
        }
    }

    @JavascriptInterface
    public void appBack(String param, String extra) {
        if (callback != null) {
            callback.back(extra);
        }
    }

    /**
     * The throws clause lets a checked exception from cookieClear pass out of the bridge call.
     */
    @JavascriptInterface
    public void appCookieClear(String param, String extra) throws Exception {
        if (callback != null) {
            callback.cookieClear(param);
        }
    }

    /**
     * Forwards param, which the callback method names jsMethod, as do getAppCookie and appScan.
     */
    @JavascriptInterface
    public void getAppVersion(String param, String extra) {
        if (callback != null) {
            callback.appVersion(param);
        }
    }

    @JavascriptInterface
    public void getAppCookie(String param, String extra) {
        if (callback != null) {
            callback.appCookie(param);
        }
    }

    @JavascriptInterface
    public void appScan(String param, String extra) {
        if (callback != null) {
            callback.scan(param);
        }
    }

    @JavascriptInterface
    public void appALiSign(String param, String extra) {
        if (callback != null) {
            callback.aliSign(param);
        }
    }

    @JavascriptInterface
    public void appShare(String param, String extra) {
        if (callback != null) {
            callback.share(extra);
        }
    }

    @JavascriptInterface
    public void exitLogin(String param, String extra) {
        if (callback != null) {
            callback.exitLogin(param);
        }
    }

    /**
     * The parameter names here show which of the two script strings each bridge method passes on.
     */
    public interface JsCallback {
        void snsPush(String json);

        void openCashBox(String param);

        void dualScreen(String json);

        void wxProgram(String json);

        void parameterTransfer(String type, String url);

        void back(String url);

        void cookieClear(String param) throws Exception;

        void appVersion(String jsMethod);

        void appCookie(String jsMethod);

        void scan(String jsMethod);

        void aliSign(String param);

        void share(String json);

        void exitLogin(String param);

        void weChatSign(String param);
    }
}
