/*
 * Delivers a boot-completed broadcast straight to AutoiniciadorReceiver and expects the splash
 * activity to be started on the application context.
 */
package com.quatatia.base.doublewindow;

import android.app.Application;
import android.content.Intent;

import com.ixdalio.yiyaohui.ui.splash.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.ixdalio.yiyaohui.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AutoiniciadorReceiverTest {

    @Test
    public void bootStartsTheLaunchActivity() {
        Application app = RuntimeEnvironment.getApplication();
        new AutoiniciadorReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));

        // The start may happen after onReceive returns, so the test polls with peek and then takes
        // the intent to check its target class.
        waitFor("launch", () -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(SplashActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
