/*
 * Issues the launch-info GET request against the shop server. A successful response goes straight
 * to SplashUtils.bindSplashData on the callback's thread, and a failure becomes a log entry plus a
 * toast posted to the main looper. setSplashData and getSplashData hold the data for later steps,
 * and pickImageUrl chooses the start picture URL for the current screen size.
 */
package com.ixdalio.yiyaohui.ui.splash;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.quatatia.base.data.bean.ReturnDataBean;
import com.quatatia.base.util.HttpUtils.HttpCallback;
import com.quatatia.base.util.HttpUtils.HttpRequestUtils;

import java.util.HashMap;
import java.util.Map;

import app.urls.UrlConstants;
import o0.ActivityHelper;
import o0.WebPresenter;
import views.BaseView;

/**
 * Fetches the launch config for the splash screen and keeps it for the later steps.
 */
public class SplashPresenter extends ActivityHelper {
    private static final String TAG = "SplashPresenter";
    private final Context context;
    private final SplashView view;
    private ReturnDataBean splashData;

    public SplashPresenter(Context context, SplashView view) {
        this.context = context;
        this.view = view;
    }

    @Override
    public BaseView getView() {
        return view;
    }

    /**
     * 请求启动信息，cookie 只在有值时带上
     */
    public void requestSplashData(String cookie, String adminUser) {
        HttpRequestUtils.get(UrlConstants.SHOP_SERVER_URL, WebPresenter.versionRequestUrl(cookie, adminUser), new HttpCallback() {
            @Override
            public void onSuccess(ReturnDataBean returnData) {
                SplashUtils.bindSplashData(view, returnData);
            }

            @Override
            public void onError(Exception e) {
                Log.e(TAG, "启动信息请求失败: " + e);
                // Posting to the main looper lets the toast be shown from whatever thread the
                // error callback runs on.
                new Handler(Looper.getMainLooper()).post(() -> view.showToast("启动信息获取失败"));
            }
        });
    }

    public void setSplashData(ReturnDataBean splashData) {
        this.splashData = splashData;
    }

    public ReturnDataBean getSplashData() {
        return splashData;
    }

    /**
     * The start picture for a width x height screen: the "W*H" entry that matches, else the one
     * nearest in size; its first URL when the value lists several (";"). null when there are none.
     */
    public String pickImageUrl(int width, int height, HashMap pictures) {
        if (pictures == null) {
            return null;
        }
        // An exact entry whose value is null falls through to the search, while one whose value is
        // an empty string yields null.
        Object picked = pictures.get(width + "*" + height);
        if (picked == null) {
            long nearest = Long.MAX_VALUE;
            for (Object o : pictures.entrySet()) {
                Map.Entry entry = (Map.Entry) o;
                String[] size = String.valueOf(entry.getKey()).split("\\*");
                try {
                    // Distance is the sum of the width and height differences. For example, on a
                    // 1080x2340 screen the key 1080*1920 scores 420 and 720*1280 scores 1420, so
                    // 1080*1920 wins. Ties keep the first entry seen because the test is strict.
                    // Keys without two numbers throw NumberFormatException or
                    // ArrayIndexOutOfBoundsException and are skipped.
                    long distance = Math.abs(Long.parseLong(size[0].trim()) - width) + Math.abs(Long.parseLong(size[1].trim()) - height);
                    if (distance < nearest && entry.getValue() != null) {
                        nearest = distance;
                        picked = entry.getValue();
                    }
                } catch (RuntimeException e) {
                    Log.d(TAG, "跳过无效尺寸: " + entry.getKey());
                }
            }
        }
        if (picked == null || TextUtils.isEmpty(picked.toString())) {
            return null;
        }
        // A value "a.png; b.png" yields "a.png".
        return picked.toString().split(";")[0].trim();
    }
}
