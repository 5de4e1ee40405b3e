/*
 * Reads the installed version code and name, returning 0 or an empty string on any failure,
 * supplies the download directory, and reduces a page URL to its origin.
 */
package com.quatatia.base.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.util.Log;

import java.io.File;

/**
 * 应用信息与常用小工具
 */
public class AppUtil {
    private static final String TAG = "AppUtil";

    /**
     * 已安装版本的 versionCode，取不到时返回 0
     */
    @SuppressWarnings("deprecation")
    public static int getVersionCode(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionCode;
        } catch (Exception e) {
            Log.e(TAG, "获取版本号失败", e);
            return 0;
        }
    }

    /**
     * 已安装版本的 versionName，取不到时返回 ""
     */
    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            Log.e(TAG, "获取版本名失败", e);
            return "";
        }
    }

    /**
     * 应用私有的下载目录 files/download（FileProvider 以 "download" 共享），不存在时创建
     */
    public static File getDownloadDir(Context context) {
        File dir = new File(context.getFilesDir(), "download");
        // A failed mkdirs is only logged; the File is returned either way.
        if (!dir.exists() && !dir.mkdirs()) {
            Log.e(TAG, "创建下载目录失败：" + dir);
        }
        return dir;
    }

    /**
     * null 或空串
     */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * 把页面地址化为它的源 scheme://host[:port]/（微信支付网关校验的 Referer）；
     * 解析不出 scheme 或 host 时原样返回
     */
    public static String formatUrl(String url) {
        if (isEmpty(url)) {
            return url;
        }
        // Parsing uses the trimmed text, but both early returns give back the argument unchanged,
        // surrounding spaces included.
        Uri uri = Uri.parse(url.trim());
        String scheme = uri.getScheme();
        String host = uri.getHost();
        if (isEmpty(scheme) || isEmpty(host)) {
            return url;
        }
        StringBuilder sb = new StringBuilder();
        sb.append(scheme).append("://").append(host);
        if (uri.getPort() != -1) {
            sb.append(':').append(uri.getPort());
        }
        return sb.append('/').toString();
    }
}
