/*
 * Runs the upgrade screen against the local test server. The activity reads a status and an
 * upgrade url from its intent, shows a confirm dialog, needs the storage write permission, starts
 * DownLoadService, and once the file is in place launches a package installer view through the
 * app's file provider. One test uses status "2" with the permission granted and follows the whole
 * path to the install intent. The other uses status "1", answers the permission request with a
 * denial that must bring the dialog back, then grants it and checks that closing the activity
 * dismisses the downloading dialog.
 */
package com.quatatia.base.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.quatatia.base.util.DownLoadService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import shopserver.ShopServer;

import static com.ixdalio.yiyaohui.AppTestSupport.startServer;
import static com.ixdalio.yiyaohui.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UpgradeActivityTest {
    private ShopServer server;

    @Before
    public void setUp() {
        server = startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void confirmedUpgradeDownloadsAndInstalls() {
        String url = server.baseUrl() + "files/app-release.apk";
        UpgradeActivity activity = Robolectric.buildActivity(UpgradeActivity.class,
                new Intent().putExtra("status", "2").putExtra("urlUpgrade", url)).setup().get();
        // The permission is granted after setup but before the positive click, so confirming leads
        // straight to the download service instead of a permission request.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("有新版本，是否升级", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The click's work is posted to the main looper; idling runs it before the started service
        // is read.
        shadowOf(Looper.getMainLooper()).idle();

        Intent service = shadowOf(activity).getNextStartedService();
        assertEquals(DownLoadService.class.getName(), service.getComponent().getClassName());
        // Robolectric only records started services, so the service is built and started by hand
        // with the same intent.
        Robolectric.buildService(DownLoadService.class, service).create().startCommand(0, 1);

        // The download runs in the background, so the install intent is polled for.
        waitFor("install", () -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The apk is handed over as a content uri under the file provider's download path, named
        // after the last url segment, not as a raw file path.
        assertEquals("content://com.ixdalio.yiyaohui.fileProvider/download/app-release.apk", install.getData().toString());
    }

    @Test
    public void forcedUpgradeAsksAgainWhenDeniedAndClosesCleanly() {
        ActivityController<UpgradeActivity> controller = Robolectric.buildActivity(UpgradeActivity.class,
                new Intent().putExtra("status", "1").putExtra("urlUpgrade", server.baseUrl() + "files/app-release.apk")).setup();
        UpgradeActivity activity = controller.get();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Without the permission, confirming asks for it; Robolectric records the request without
        // answering, so the test delivers a denial through the activity's callback itself.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        shadowOf(Looper.getMainLooper()).idle();
        // In forced mode a denial shows the same dialog again instead of finishing.
        assertTrue("the update dialog is back", dialog.isShowing());

        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Once the permission is granted, the next confirm starts the download and shows a
        // progress dialog, now the latest dialog.
        assertTrue("downloading", ShadowDialog.getLatestDialog().isShowing());

        // Running the lifecycle through destroy must dismiss the progress dialog so it does not
        // stay showing after the activity ends.
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
