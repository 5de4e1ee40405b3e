/*
 * Serves a fixed set of web URLs from files packed in the app's assets. The constructor fills a
 * map from full URL to asset file name. openAsset looks the URL up, opens that asset and guesses a
 * MIME type from the URL text. It returns null when the URL is not mapped or the asset cannot be
 * opened. hasAsset answers only whether a URL is mapped, without touching the assets.
 */
package app.calvezo;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebResourceResponse;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class WebAssetLoader {

    /**
     * Keys are whole URLs matched exactly, scheme, query and fragment included. A URL differing
     * only by a trailing slash or fragment finds nothing.
     */
    private Map<String, String> resourceMap = new HashMap<>();

    public WebAssetLoader() {
        registerAssets();
    }

    public WebResourceResponse openAsset(Context context, String url) {
        String filePath = resourceMap.get(url);

        // Unmapped URLs return null here, and an asset that fails to open returns null below.
        if (TextUtils.isEmpty(filePath)) {
            return null;
        }

        InputStream inputStream;
        try {
            inputStream = context.getApplicationContext().getAssets().open(filePath);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        // The first matching substring wins, and it is tested against the whole URL. So any URL
        // containing "css" anywhere is served as text/css. For example, the vendor script URL
        // contains neither "css" nor "jpg", so it matches ".js". Anything unmatched is labelled
        // image/png.
        String mime = "text/css";
        if (url.contains("css")) {
            mime = "text/css";
        } else if (url.contains("jpg")) {
            mime = "image/jpeg";
        } else if (url.contains(".js")) {
            mime = "application/javascript";
        } else if (url.contains(".html")) {
            mime = "text/html";
        } else if (url.contains(".woff2")) {
            mime = "font/woff2";
        }
        else {
            mime = "image/png";
        }

        // The utf-8 encoding label is sent with every response, images and fonts included.
        return new WebResourceResponse(mime, "utf-8", inputStream);
    }

    public boolean hasAsset(String url) {
        return resourceMap.containsKey(url);
    }

    private void registerAssets() {
        // Asset file names carry no extension, so MIME detection relies on the URL rather than the
        // file. The login page's asset name is this prefix followed by "login".
        String dreamSpacePrefix = "dreamSpace";
        String dist = "http://www.site.example/004_mobile_web_site_sample_vue01/dist";
        String domain = "https://portal.example/004_mobile_web_site_dream_space/";

        resourceMap.put(domain + "400_login.html", dreamSpacePrefix + "login");

        resourceMap.put(dist + "/index.html#/home", "index");
        resourceMap.put(dist + "/static/css/app.199d220514fad77e141b82b53b9ac72e.css", "css01");
        resourceMap.put(dist + "/static/js/manifest.2ae2e69a05c33dfc65f8.js", "js01");
        resourceMap.put(dist + "/static/js/vendor.35adfd0635fe7e5ccbdd.js", "vendorjs");
        resourceMap.put(dist + "/static/js/app.70d39fe87611a5cc18ca.js", "appjs");
        resourceMap.put("http://www.site.example/static/img/index_banner.92124a5.jpg", "indexbannerjpg");
        resourceMap.put("https://img.yzcdn.cn/vant/vant-icon-0c347b.woff2", "woff2");
    }
}
