/*
 * Hands each WebView download to whichever app can view its URL; the user agent, disposition, MIME
 * type and length are not used.
 */
package download;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.DownloadListener;

/**
 * WebView 的下载交给系统（浏览器等）处理
 */
public class AppDownloadListener implements DownloadListener {
    private final Activity activity;

    public AppDownloadListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        // A null activity or an empty URL ends the call with nothing started.
        if (activity == null || TextUtils.isEmpty(url)) {
            return;
        }
        try {
            // When no app answers the intent, the failure is only logged and the WebView keeps
            // running.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            Log.e("AppDownloadListener", "没有可处理下载的应用：" + url);
        }
    }
}
