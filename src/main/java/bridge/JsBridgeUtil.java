/*
 * Each notify method builds a JavaScript call string and hands it to callPage, which switches to
 * the UI thread, looks up the activity's WebView and evaluates the call there. Arguments go
 * through JSONObject.quote, so text with quotes or line breaks becomes one valid string literal,
 * e.g. a message He said "hi" yields onJsBridgeMessage("He said \"hi\"").
 */
package bridge;

import android.webkit.WebView;

import com.quatatia.base.activity.HomeBaseActivity;

import org.json.JSONObject;

/**
 * 在主线程调用当前 WebView 页面里同名的 onJsBridgeXxx 函数，字符串参数以 JSON 字面量传入
 */
public class JsBridgeUtil {

    public static void notifyJsBridgeReady(HomeBaseActivity activity) {
        callPage(activity, "onJsBridgeReady()");
    }

    public static void notifyJsBridgeClosed(HomeBaseActivity activity) {
        callPage(activity, "onJsBridgeClosed()");
    }

    public static void notifyJsBridgeMessage(HomeBaseActivity activity, String message) {
        callPage(activity, "onJsBridgeMessage(" + JSONObject.quote(message) + ")");
    }

    public static void notifyJsBridgeEvent(HomeBaseActivity activity, String event) {
        callPage(activity, "onJsBridgeEvent(" + JSONObject.quote(event) + ")");
    }

    public static void notifyJsBridgeResult(HomeBaseActivity activity, String json) {
        callPage(activity, "onJsBridgeResult(" + JSONObject.quote(json) + ")");
    }

    public static void notifyJsBridgePair(HomeBaseActivity activity, String event, String json) {
        callPage(activity, "onJsBridgePair(" + JSONObject.quote(event) + "," + JSONObject.quote(json) + ")");
    }

    private static void callPage(final HomeBaseActivity activity, final String call) {
        if (activity == null) {
            return;
        }
        // A WebView must be used from the UI thread, and it is looked up only when the task runs,
        // so a page that is gone by then is skipped; the script's return value is ignored.
        activity.runOnUiThread(() -> {
            WebView webView = activity.getWebView();
            if (webView != null) {
                webView.evaluateJavascript("javascript:" + call, null);
            }
        });
    }
}
