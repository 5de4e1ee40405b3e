/*
 * Runs the in-app upgrade flow from the "status" and "urlUpgrade" intent extras. Confirming the
 * update dialog requests storage permission. After that, DownLoadService is started with the URL
 * while a progress dialog follows this app's broadcasts. The "download.finish" broadcast dismisses
 * the progress dialog and opens the package installer on the downloaded file. Status 1 is forced:
 * no cancel button, not cancelable, and the prompt returns after the download. Status 2 adds a
 * cancel button that closes the screen.
 */
package com.quatatia.base.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.quatatia.base.R;
import com.quatatia.base.permissionUtils.PermissionsUtil;
import com.quatatia.base.util.DownLoadService;
import com.quatatia.base.util.AppUtil;

import java.io.File;

import permission.PermissionCallback;

public class UpgradeActivity extends AppCompatActivity {

    private BroadcastReceiver receiver;
    private ProgressDialog progressDialog;
    /**
     * Last percentage received from a progress broadcast; the progress dialog's maximum is 100.
     */
    private int progress;
    /**
     * Last path segment of the URL, for example "a/b/app-v2.apk" gives "app-v2.apk"; the finished
     * file is looked up under AppUtil.getDownloadDir with this name.
     */
    private String fileName;


    private String status;
    /**
     * Parsed from status in onCreate; 1 selects the forced prompt and 2 the optional one with a
     * cancel button.
     */
    private int statusCode;
    private String upgradeUrl;
    private AlertDialog upgradeDialog;



    private void requestStoragePermission() {
        PermissionsUtil.getInstance().requestPermissions(this, new PermissionCallback() {
            @Override
            public void onGranted( String[] permissionsGranted) {
                // On grant the download starts at once; on denial the cached update dialog is
                // shown again so the user can retry.
                startDownload();
            }

            @Override
            public void onDenied( String[] permissionsDenied) {
                showUpdateDialog();
            }
        }, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private void registerDownloadReceiver() {
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive( Context context,  Intent intent) {
                String action = intent.getAction();
                if (action == null) {
                    return;
                }
                switch (action) {
                    case "DownLoadService.GetFileSize":
                        progress = intent.getIntExtra("progress", 0);
                        if (progressDialog != null) {
                            progressDialog.setProgress(progress);
                            // A negative value is shown as complete: -1 first sets -1, then 100.
                            if (progress < 0){
                                progressDialog.setProgress(100);
                            }
                        }
                        break;
                    case "download.finish":
                        if (progressDialog != null) {
                            // Dismissal fires onProgressDismissed, so status 1 brings the update
                            // dialog back and any other status finishes the activity.
                            progressDialog.dismiss();
                        }
                        File file = new File(AppUtil.getDownloadDir(UpgradeActivity.this), fileName);
                        installApk(file);
                        break;
                    default:
                        break;
                }
            }
        };
        // Both filters share one receiver object, so the single unregisterReceiver in onDestroy
        // removes both. RECEIVER_NOT_EXPORTED keeps other apps' broadcasts out.
        ContextCompat.registerReceiver(this, receiver, new IntentFilter("DownLoadService.GetFileSize"), ContextCompat.RECEIVER_NOT_EXPORTED);
        ContextCompat.registerReceiver(this, receiver, new IntentFilter("download.finish"), ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    private void onUpdateConfirmed( DialogInterface dialog,  int which) {
        requestStoragePermission();
    }

    private void onUpdateCancelled( DialogInterface dialog,  int which) {
        dialog.dismiss();
        finish();
    }
    private void onProgressDismissed( DialogInterface dialog) {
        // Cleared so that the next showProgressDialog builds a fresh dialog.
        progressDialog = null;
        if (statusCode == 1) {
            showUpdateDialog();
        } else {
            finish();
        }
    }

    private void showUpdateDialog() {
        if (upgradeDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            // Any statusCode other than 1 gets the optional message and can be closed with back;
            // only 2 gets the cancel button.
            builder.setTitle("提示")
                    .setMessage(statusCode == 1 ? "有新版本,请升级" : "有新版本，是否升级")
                    .setPositiveButton("确认", (dialog, which) -> onUpdateConfirmed(dialog,which));
            if (statusCode == 2) {
                builder.setNegativeButton("取消", (dialog, which) -> onUpdateCancelled(dialog,which));
            }
            // Built once and cached, so later calls after a denial or a forced download show the
            // same dialog.
            upgradeDialog = builder.create();
            upgradeDialog.setCanceledOnTouchOutside(false);
            upgradeDialog.setCancelable(statusCode == 1 ? false : true);
        }
        upgradeDialog.show();
    }

    private void showProgressDialog() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setMessage("正在下载,请稍后...");
            progressDialog.setMax(100);
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(false);
            // The dialog is not cancelable, so it closes only through the dismiss calls in the
            // receiver or in onDestroy.
            progressDialog.setOnDismissListener(dialog -> onProgressDismissed(dialog));
        }
        progressDialog.show();
    }

    public void installApk( File file) {
        if (!file.exists()) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // From Android N, file URIs passed to other apps throw. A FileProvider content URI with a
        // read grant is used instead, and its authority must match the provider declared in the
        // manifest.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //参数1 上下文, 参数2 Provider主机地址 和配置文件中保持一致   参数3  共享的文件
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri apkUri = FileProvider.getUriForFile(UpgradeActivity.this, getApplicationInfo().packageName + ".fileProvider", file);
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        }

        try {
            startActivity(intent);
        } catch (Exception e) {
            // 没有可处理安装的界面时忽略
        }
    }

    public void startDownload() {
        if (TextUtils.isEmpty(upgradeUrl)) {
            Toast.makeText(this, "未知错误，请稍后再试", Toast.LENGTH_SHORT).show();
            return;
        }
        // upgradeDialog is non-null here, because startDownload is reached only through that
        // dialog's confirm button.
        upgradeDialog.dismiss();
        showProgressDialog();
        Intent service = new Intent(UpgradeActivity.this, DownLoadService.class);
        service.putExtra("updateUrl",upgradeUrl);
        startService(service);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upgrade);

        status = getIntent().getStringExtra("status");
        upgradeUrl = getIntent().getStringExtra("urlUpgrade");
        Log.e("下载URL->", "upgrade activity："+ upgradeUrl);

        // Checked before the receiver is registered, so an early finish leaves receiver null and
        // onDestroy skips unregistering.
        if (AppUtil.isEmpty(status) || AppUtil.isEmpty(upgradeUrl)) {
            finish();
            return;
        }

        registerDownloadReceiver();//广播注册
        statusCode = Integer.parseInt(status);//更新状态码
        Log.e("状态码->", "upgrade activity："+ statusCode);
        if (upgradeUrl != null) {
            if (upgradeUrl.contains("/")) {
                fileName = upgradeUrl.substring(upgradeUrl.lastIndexOf("/") + 1);
            }
        }
        showUpdateDialog();
    }

    @Override
    public void onDestroy() {
        if (receiver != null) {
            unregisterReceiver(receiver);
            receiver = null;
        }
        if (progressDialog != null) {
            // The listener is cleared first, so dismissing during destruction does not run
            // onProgressDismissed, which would reopen the update dialog or call finish.
            progressDialog.setOnDismissListener(null);
            progressDialog.dismiss();
            progressDialog = null;
        }
        if (upgradeDialog != null) {
            upgradeDialog.dismiss();
            upgradeDialog = null;
        }
        super.onDestroy();
    }
}
