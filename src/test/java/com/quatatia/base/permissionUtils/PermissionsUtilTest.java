/*
 * Tests the singleton PermissionsUtil against a bare AppCompatActivity. It reports permissions
 * that are already granted at once, asks the system only for the missing ones, and reports to a
 * PermissionCallback when the answer comes back. The recorder turns each callback into a string,
 * so the order and content of all calls can be compared in one assertion. Robolectric records
 * permission requests without answering them, so the tests answer by calling
 * onRequestPermissionsResult on the activity themselves.
 */
package com.quatatia.base.permissionUtils;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.READ_PHONE_STATE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageManager;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import permission.PermissionCallback;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PermissionsUtilTest {
    private AppCompatActivity activity;
    /**
     * Filled by the recorder; JUnit creates a new test object per method, so each test starts with
     * an empty list.
     */
    private final List<String> calls = new ArrayList<>();
    private final PermissionCallback recorder = new PermissionCallback() {
        @Override
        public void onGranted(String[] grantedList) {
            calls.add("granted " + Arrays.toString(grantedList));
        }

        @Override
        public void onDenied(String[] deniedList) {
            calls.add("denied " + Arrays.toString(deniedList));
        }
    };

    @Before
    public void setUp() {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        // The theme must be set before setup, because AppCompatActivity will not create its views
        // without an AppCompat theme.
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat);
        activity = controller.setup().get();
    }

    @Test
    public void alreadyGrantedIsReportedAtOnceWithoutAsking() {
        shadowOf(activity.getApplication()).grantPermissions(CAMERA, READ_PHONE_STATE);

        PermissionsUtil.getInstance().requestPermissions(activity, recorder, CAMERA, READ_PHONE_STATE);

        assertEquals(Arrays.asList("granted [" + CAMERA + ", " + READ_PHONE_STATE + "]"), calls);
        // Nothing was asked of the system when every permission was already granted.
        assertNull(shadowOf(activity).getLastRequestedPermission());
    }

    @Test
    public void asksForMissingOnesAndReportsTheAnswer() {
        shadowOf(activity.getApplication()).grantPermissions(CAMERA);

        PermissionsUtil.getInstance().requestPermissions(activity, recorder, CAMERA, READ_PHONE_STATE, WRITE_EXTERNAL_STORAGE);

        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // CAMERA was already granted, so only the other two are requested, in the order given.
        assertArrayEquals(new String[]{READ_PHONE_STATE, WRITE_EXTERNAL_STORAGE}, request.requestedPermissions);
        assertEquals("nothing before the answer", 0, calls.size());

        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});

        // The granted report merges the earlier CAMERA grant with the newly granted
        // READ_PHONE_STATE and comes before the denied report.
        assertEquals(Arrays.asList(
                "granted [" + CAMERA + ", " + READ_PHONE_STATE + "]",
                "denied [" + WRITE_EXTERNAL_STORAGE + "]"), calls);

        // The one-shot registration is gone: a repeated answer reports nothing more.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertEquals(2, calls.size());
    }

    @Test
    public void allDeniedReportsOnlyDenied() {
        // Nothing is granted first, so the single permission is requested; a denial must give one
        // onDenied call and no onGranted call with an empty list.
        PermissionsUtil.getInstance().requestPermissions(activity, recorder, WRITE_EXTERNAL_STORAGE);

        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});

        assertEquals(Arrays.asList("denied [" + WRITE_EXTERNAL_STORAGE + "]"), calls);
    }
}
