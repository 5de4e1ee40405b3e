/*
 * A started service that fetches one file per start on its own worker thread. onStartCommand picks
 * the target with fileNameOf. download writes into a ".part" file beside the target and renames it
 * only after a complete read. Every message back to the app is posted through mainHandler to the
 * main looper and then broadcast to this package only. The finish broadcast is sent whether or not
 * the download worked, and stopSelf uses this start's own id.
 */
package com.quatatia.base.util;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 后台下载升级包：下载 "updateUrl" 到 AppUtil.getDownloadDir，文件名取 URL 最后一段；
 * 过程中广播 "DownLoadService.GetFileSize"（int "progress"，未知大小时为负），结束时广播 "download.finish"。
 * 下载失败不留文件。
 */
public class DownLoadService extends Service {
    private static final String TAG = "DownLoadService";
    public static final String EXTRA_URL = "updateUrl";
    public static final String ACTION_PROGRESS = "DownLoadService.GetFileSize";
    public static final String ACTION_FINISH = "download.finish";
    public static final String EXTRA_PROGRESS = "progress";

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        // The intent is null when the system restarts the service, and that case is handled as a
        // missing URL.
        final String url = intent == null ? null : intent.getStringExtra(EXTRA_URL);
        if (AppUtil.isEmpty(url)) {
            Log.e(TAG, "下载地址为空");
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        final File target = new File(AppUtil.getDownloadDir(this), fileNameOf(url));
        new Thread(() -> {
            boolean ok = download(url, target);
            Log.e(TAG, ok ? "下载完成：" + target : "下载失败：" + url);
            mainHandler.post(() -> {
                sendLocalBroadcast(new Intent(ACTION_FINISH));
                stopSelf(startId);
            });
        }, TAG).start();
        return START_NOT_STICKY;
    }

    /**
     * 与 UpgradeActivity 取安装文件名的方式一致：最后一个 "/" 之后的部分
     */
    static String fileNameOf(String url) {
        String name = url.substring(url.lastIndexOf('/') + 1);
        return name.isEmpty() ? "update.apk" : name;
    }

    private boolean download(String url, File target) {
        File part = new File(target.getPath() + ".part");
        HttpURLConnection conn = null;
        boolean ok = false;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            int code = conn.getResponseCode();
            if (code < 200 || code >= 300) {
                Log.e(TAG, "服务器返回：" + code);
                return false;
            }
            // The length is -1 when the server sends none. One progress of -1 is then broadcast,
            // and no percentages follow.
            long total = conn.getContentLengthLong();
            if (total <= 0) {
                sendProgress(-1);
            }
            long done = 0;
            int lastPercent = -1;
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    done += n;
                    if (total > 0) {
                        // done is a long, so done * 100 cannot overflow for large files. With
                        // total 200000 and done 8192 this gives 4. Only a changed percent is
                        // broadcast.
                        int percent = (int) (done * 100 / total);
                        if (percent != lastPercent) {
                            lastPercent = percent;
                            sendProgress(percent);
                        }
                    }
                }
            }
            // Without this check, a stream that ended early would be renamed as if it were a
            // finished file.
            if (total > 0 && done != total) {
                Log.e(TAG, "下载不完整：" + done + "/" + total);
                return false;
            }
            // An existing file of the same name is removed first; if that removal fails, the new
            // download is discarded.
            if (target.exists() && !target.delete()) {
                return false;
            }
            ok = part.renameTo(target);
            return ok;
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "下载出错", e);
            return false;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
            // This runs on every failed path, including the early returns, so neither the partial
            // file nor an older file at the target remains.
            if (!ok) {
                part.delete();
                target.delete();
            }
        }
    }

    private void sendProgress(int percent) {
        Intent intent = new Intent(ACTION_PROGRESS);
        intent.putExtra(EXTRA_PROGRESS, percent);
        mainHandler.post(() -> sendLocalBroadcast(intent));
    }

    /**
     * 只发给本应用（接收方以 RECEIVER_NOT_EXPORTED 注册）
     */
    private void sendLocalBroadcast(Intent intent) {
        intent.setPackage(getPackageName());
        sendBroadcast(intent);
    }
}
