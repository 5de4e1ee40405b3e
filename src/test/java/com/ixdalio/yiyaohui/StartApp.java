/*
 * A launch harness under Robolectric. start boots the manifest's launcher activity. Up to four
 * times, it waits on the current screen with waitAndShow, prints it, and launches whatever
 * activity that screen started. launch rebuilds each screen from its intent with setup(), which
 * runs create, start and resume. The ShopServer is stopped in the finally block, so a failing
 * screen does not leave its port taken.
 */
package com.ixdalio.yiyaohui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.net.URI;
import java.time.Duration;

import app.urls.UrlConstants;
import shopserver.ShopServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part of a run (not a test): starts the shop server stand-in where the "shop.server"
 * setting points, launches the manifest's launcher activity under Robolectric, lets time pass as
 * a user would wait, follows the app where it moves on by itself and prints what each screen
 * shows. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        // The port comes from SHOP_SERVER_URL so the app's requests arrive at this server.
        ShopServer server = ShopServer.start(URI.create(UrlConstants.SHOP_SERVER_URL).getPort());
        try {
            Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
            Activity activity = launch(launch);
            // There are four screens at most, and a screen that starts nothing ends the loop.
            for (int screen = 0; screen < 4 && activity != null; screen++) {
                Intent next = waitAndShow(activity);
                activity = next == null ? null : launch(next);
            }
        } finally {
            server.stop();
        }
    }

    private static Activity launch(Intent intent) throws ClassNotFoundException {
        // The intent names its target by component; that class is loaded by name and must be an
        // Activity subclass.
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        System.out.println("\n=== " + cls.getSimpleName() + " ===");
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /**
     * Waits up to seven seconds (the splash countdown is five), then prints the screen; returns
     * the activity it moved on to, if any.
     */
    private static Intent waitAndShow(Activity activity) throws InterruptedException {
        Intent next = null;
        // Each round sleeps 100 ms for real worker threads and advances the main looper by the
        // same 100 ms. The loop stops at the first started activity.
        for (int i = 0; i < 70 && next == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            next = shadowOf(activity).getNextStartedActivity();
        }
        print(activity.getWindow().getDecorView(), "  ");
        // Only the latest dialog is printed, and only while it is still showing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("  [dialog]");
            print(dialog.getWindow().getDecorView(), "    ");
        }
        if (next != null) {
            System.out.println("  -> moves on to " + next.getComponent().getShortClassName());
        }
        return next;
    }

    private static void print(View view, String indent) {
        // A hidden view hides its whole subtree, because its children are never visited.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // WebView is tested before ViewGroup because a WebView is a ViewGroup; its loaded URL is
        // printed instead of its children.
        if (view instanceof WebView) {
            System.out.println(indent + "page: " + shadowOf((WebView) view).getLastLoadedUrl());
        } else if (view instanceof ImageView && ((ImageView) view).getDrawable() != null) {
            System.out.println(indent + "[picture]");
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}
