/*
 * Test helpers that start the local ShopServer on the app's configured port and wait on background
 * work under Robolectric's paused main looper.
 */
package com.ixdalio.yiyaohui;

import android.os.Looper;

import java.net.URI;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.urls.UrlConstants;
import shopserver.ShopServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The shop server stand-in where the "shop.server" setting points, and a wait that lets real
 * request threads and the main looper's time run together.
 */
public final class AppTestSupport {

    public static ShopServer startServer() {
        // The port of SHOP_SERVER_URL is used so the app's own requests reach this server
        // unchanged.
        return ShopServer.start(URI.create(UrlConstants.SHOP_SERVER_URL).getPort());
    }

    public static void waitFor(String what, BooleanSupplier condition) {
        // At most 200 rounds of 50 ms, about ten seconds; the final check then fails with the
        // given description.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            idle(50);
        }
        assertTrue("waited for " + what, condition.getAsBoolean());
    }

    public static void idle(long millis) {
        try {
            // The real sleep gives request threads time to run, and idleFor then runs the
            // main-looper messages that came due in that time.
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
