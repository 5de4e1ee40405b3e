/*
 * Measures and empties the app's cache directories, and reads the app's display label.
 * getCacheSize adds up the internal and external cache trees with the recursive sizeOf, then turns
 * the byte count into text through formatSize and twoDecimals. clearAppCache and clearWebCache
 * both go through deleteContents, which empties a directory but keeps it. Null paths, missing
 * directories and unreadable listings count as zero bytes or are skipped, so no public method here
 * throws for an absent cache.
 */
package com.quatatia.base.util;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 应用缓存的统计与清理
 */
public class CacheUtil {
    private static final String TAG = "CacheUtil";

    /**
     * 清空应用的缓存目录（内部 cache 及外部 cache）里的内容
     */
    public static void clearAppCache(Context context) {
        // getExternalCacheDir can be null when external storage is unavailable; deleteContents
        // returns at once on null.
        deleteContents(context.getCacheDir());
        deleteContents(context.getExternalCacheDir());
    }

    /**
     * 清除 WebView 的缓存数据库与 app_webview 目录内容
     */
    public static void clearWebCache(Context context) {
        context.deleteDatabase("webview.db");
        context.deleteDatabase("webviewCache.db");
        // The parent of the files directory is the app's data directory, and app_webview sits
        // under it.
        File dataDir = context.getFilesDir().getParentFile();
        if (dataDir != null) {
            deleteContents(new File(dataDir, "app_webview"));
        }
    }

    /**
     * 缓存目录的总大小：不足 1KB 为 "0K"，否则如 "2.00KB"、"1.50MB"、"1.00GB"
     */
    public static String getCacheSize(Context context) {
        long size = sizeOf(context.getCacheDir()) + sizeOf(context.getExternalCacheDir());
        return formatSize(size);
    }

    /**
     * 应用名称（清单中的 label）
     */
    public static String getAppName(Context context) {
        try {
            return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
        } catch (Exception e) {
            Log.e(TAG, "获取应用名称失败", e);
            return "";
        }
    }

    private static String formatSize(long bytes) {
        // Each step divides by 1024. For 1536 bytes, kb is 1.5 and mb is below 1, so the result is
        // "1.50KB". For 1023 bytes, kb is below 1 and the result is "0K".
        double kb = bytes / 1024d;
        if (kb < 1) {
            return "0K";
        }
        double mb = kb / 1024d;
        if (mb < 1) {
            return twoDecimals(kb) + "KB";
        }
        double gb = mb / 1024d;
        if (gb < 1) {
            return twoDecimals(mb) + "MB";
        }
        return twoDecimals(gb) + "GB";
    }

    private static String twoDecimals(double value) {
        // Going through Double.toString rounds the decimal text as printed, so 1.005 becomes
        // "1.01". new BigDecimal(1.005) would keep the binary value just below it and give "1.00".
        return new BigDecimal(Double.toString(value)).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    private static long sizeOf(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long total = 0;
        // listFiles returns null on an I/O error, and that subtree then counts as zero.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                total += sizeOf(child);
            }
        }
        return total;
    }

    /**
     * 删除目录下的所有内容，目录本身保留
     */
    private static void deleteContents(File dir) {
        if (dir == null || !dir.isDirectory()) {
            return;
        }
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                // The directory is emptied first because File.delete fails on a non-empty
                // directory. A failed delete is logged and the loop goes on.
                deleteContents(child);
            }
            if (!child.delete()) {
                Log.w(TAG, "删除失败：" + child);
            }
        }
    }
}
