/*
 * Each test works either on the Robolectric application's real cache directory or on plain values,
 * with no server involved. The crash test replaces the global default handler and restores it in a
 * finally block, so later tests are not affected.
 */
package com.quatatia.base.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.net.http.SslCertificate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.util.Date;

/**
 * CacheUtil, AppUtil.formatUrl, CrashHandler and CertUtil (the shop host is 127.0.0.1 in tests: -Dshop.server).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BaseUtilTest {

    @Test
    public void crashHandlerHandsTheCrashOnToTheSystemHandler() {
        Throwable[] received = new Throwable[1];
        Thread.setDefaultUncaughtExceptionHandler((thread, t) -> received[0] = t);
        try {
            CrashHandler.getInstance().install();
            RuntimeException crash = new RuntimeException("boom");
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);
            assertEquals(crash, received[0]);
        } finally {
            // Clearing in finally stops the global handler from leaking into other tests even when
            // the assertion fails.
            Thread.setDefaultUncaughtExceptionHandler(null);
        }
    }

    @Test
    public void cacheSizeThresholdsAndClearing() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals("0K", CacheUtil.getCacheSize(app));

        File small = new File(app.getCacheDir(), "small.bin");
        Files.write(small.toPath(), new byte[1000]);
        // 1000 bytes do not reach the 1 KB threshold, so the text stays 0K.
        assertEquals("under 1 KB", "0K", CacheUtil.getCacheSize(app));

        File sub = new File(app.getCacheDir(), "WebView");
        assertTrue(sub.mkdirs());
        // Files in subfolders count too: 1000 + 1048 = 2048 bytes gives 2.00KB.
        Files.write(new File(sub, "two.bin").toPath(), new byte[2048 - 1000]);
        assertEquals("2.00KB", CacheUtil.getCacheSize(app));

        // The new file brings the total to exactly 1.5 × 1024 × 1024 = 1572864 bytes, shown as
        // 1.50MB.
        Files.write(new File(sub, "big.bin").toPath(), new byte[1024 * 1024 + 512 * 1024 - 2048]);
        assertEquals("1.50MB", CacheUtil.getCacheSize(app));

        CacheUtil.clearAppCache(app);
        assertEquals("0K", CacheUtil.getCacheSize(app));
        assertFalse(small.exists());
        // Clearing deletes the contents but keeps the cache folder itself.
        assertTrue("the cache folder itself stays", app.getCacheDir().isDirectory());
    }

    @Test
    public void formatUrlKeepsOnlyTheOrigin() {
        // Path, query and fragment are dropped, a port is kept, and a bare host gains a trailing
        // slash.
        assertEquals("https://shop.example.com/",
                AppUtil.formatUrl("https://shop.example.com/a/front_page_index.html?type_from_login=101#top"));
        assertEquals("http://127.0.0.1:18765/", AppUtil.formatUrl("http://127.0.0.1:18765/x/y.html?a=b"));
        assertEquals("https://m.example.cn/", AppUtil.formatUrl("https://m.example.cn"));
    }

    @Test
    @SuppressWarnings("deprecation")
    public void onlyCertificatesIssuedToTheShopHostAreTrusted() {
        Date from = new Date(0);
        Date to = new Date(System.currentTimeMillis() + 86400000L);
        // Only the subject CN decides: the second certificate names the shop host as issuer but
        // has another subject and is rejected; null is rejected too.
        assertTrue(CertUtil.isTrusted(new SslCertificate("CN=127.0.0.1, O=Shop", "CN=Some CA", from, to)));
        assertFalse(CertUtil.isTrusted(new SslCertificate("CN=evil.example, O=Shop", "CN=127.0.0.1", from, to)));
        assertFalse(CertUtil.isTrusted(null));
    }
}
