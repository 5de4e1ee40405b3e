/*
 * A single shared instance checks each requested permission and reports at once when all are held.
 * Otherwise it launches the system request for just the missing ones, through a launcher
 * registered directly on the activity's ActivityResultRegistry. The result callback unregisters
 * that launcher and passes the outcome to report, which sorts every originally requested
 * permission into granted and denied lists in request order.
 */
package com.quatatia.base.permissionUtils;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.util.Log;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import permission.PermissionCallback;

/**
 * 运行时权限申请：已有的权限直接回调；缺少的向用户申请，结果经 ActivityResultRegistry 取回，
 * 调用方无需转发 onRequestPermissionsResult
 */
public class PermissionsUtil {
    private static final String TAG = "PermissionsUtil";
    private static final PermissionsUtil INSTANCE = new PermissionsUtil();
    private final AtomicInteger nextKey = new AtomicInteger();

    private PermissionsUtil() {
    }

    public static PermissionsUtil getInstance() {
        return INSTANCE;
    }

    /**
     * 申请权限：全部已授予时立即 onGranted(全部)；否则申请缺少的，
     * 结果返回后 onGranted(已授予的)、onDenied(被拒绝的)，列表为空的不回调
     */
    public void requestPermissions(Activity activity, PermissionCallback callback, String... permissions) {
        // A null activity or an empty request returns without calling the callback at all.
        if (activity == null || permissions == null || permissions.length == 0) {
            return;
        }
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            if (callback != null) {
                // The clone keeps the callback from altering the caller's array.
                callback.onGranted(permissions.clone());
            }
            return;
        }
        if (!(activity instanceof ComponentActivity)) {
            Log.e(TAG, "不支持的 Activity，无法申请权限：" + activity);
            // Without a result map, every missing permission is reported as denied.
            report(callback, permissions, missing, null);
            return;
        }
        // Each request gets its own key from the counter, so two pending requests do not collide
        // in the registry.
        String key = TAG + "#" + nextKey.getAndIncrement();
        @SuppressWarnings("unchecked")
        ActivityResultLauncher<String[]>[] launcher = new ActivityResultLauncher[1];
        launcher[0] = ((ComponentActivity) activity).getActivityResultRegistry().register(key,
                new ActivityResultContracts.RequestMultiplePermissions(), result -> {
                    // A launcher registered without a lifecycle owner stays registered until
                    // unregister, so it is released after its one result.
                    launcher[0].unregister();
                    report(callback, permissions, missing, result);
                });
        launcher[0].launch(missing.toArray(new String[0]));
    }

    /**
     * 按申请顺序分出已授予与被拒绝的；missing 中结果里没有 true 的算拒绝
     */
    private static void report(PermissionCallback callback, String[] permissions, List<String> missing,
                               Map<String, Boolean> result) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            // For example, requesting A, B and C with B and C missing and the result {B=true,
            // C=false} gives granted [A, B] and denied [C]; a missing permission absent from the
            // map counts as denied.
            boolean ok = !missing.contains(permission)
                    || (result != null && Boolean.TRUE.equals(result.get(permission)));
            (ok ? granted : denied).add(permission);
        }
        Log.d(TAG, "权限结果 授予：" + granted + " 拒绝：" + denied);
        if (callback == null) {
            return;
        }
        if (!granted.isEmpty()) {
            callback.onGranted(granted.toArray(new String[0]));
        }
        if (!denied.isEmpty()) {
            callback.onDenied(denied.toArray(new String[0]));
        }
    }
}
