// Stand-in for the Huawei scan kit's ScanUtil.
package com.huawei.hms.hmsscankit;

import android.app.Activity;
import android.content.Intent;

import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions;

/**
 * Starts the scanner screen.
 */
public class ScanUtil {
    /**
     * Opens ScanKitActivity for a result; the scan comes back to the activity's
     * onActivityResult with requestCode.
     */
    public static void startScan(Activity activity, int requestCode, HmsScanAnalyzerOptions options) {
        activity.startActivityForResult(new Intent(activity, ScanKitActivity.class), requestCode);
    }
}
