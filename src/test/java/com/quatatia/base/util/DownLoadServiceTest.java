/*
 * Runs DownLoadService against an in-process JDK HttpServer on a free local port that serves one
 * 20000-byte file. The download helper starts the service with an updateUrl extra and idles the
 * main looper until a download.finish broadcast appears. The tests then check the saved file, the
 * absence of a .part file, the progress broadcasts, and that the service stopped itself. A missing
 * path gets a 404, which must remove any old file of that name and still end in download.finish.
 */
package com.quatatia.base.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DownLoadServiceTest {
    /**
     * Filled in setUp with a repeating non-zero pattern, so a truncated or shifted copy fails the
     * byte comparison.
     */
    private static final byte[] BODY = new byte[20000];

    private HttpServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        for (int i = 0; i < BODY.length; i++) {
            BODY[i] = (byte) (i * 31);
        }
        app = RuntimeEnvironment.getApplication();
        // Port 0 lets the system choose a free port; url reads it back.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/files/app-2.0.apk", exchange -> {
            // Sends a length header equal to the body size before writing the bytes.
            exchange.sendResponseHeaders(200, BODY.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(BODY);
            }
        });
        // Any other path gets the server's own 404.
        server.start();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    /** Starts the service and runs the main looper until "download.finish" was sent. */
    private ServiceController<DownLoadService> download(String url) throws InterruptedException {
        Intent intent = new Intent(app, DownLoadService.class).putExtra("updateUrl", url);
        ServiceController<DownLoadService> controller =
                Robolectric.buildService(DownLoadService.class, intent).create().startCommand(0, 1);
        // Ten-second limit; each round sleeps 20 ms so the download can progress, then idles the
        // main looper so posted work and broadcasts go through.
        long deadline = System.currentTimeMillis() + 10000;
        while (actions().stream().noneMatch("download.finish"::equals)) {
            assertTrue("no download.finish broadcast", System.currentTimeMillis() < deadline);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return controller;
    }

    private List<String> actions() {
        List<String> actions = new ArrayList<>();
        // Robolectric keeps every broadcast the application sent, in order; only the actions are
        // collected.
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            actions.add(sent.getAction());
        }
        return actions;
    }

    @Test
    public void downloadsIntoDownloadDirUnderLastSegmentAndReportsProgress() throws Exception {
        ServiceController<DownLoadService> controller = download(url("/files/app-2.0.apk"));

        // The file is named after the last url segment and saved under the app's download folder.
        File file = new File(AppUtil.getDownloadDir(app), "app-2.0.apk");
        assertTrue(file.exists());
        assertArrayEquals(BODY, Files.readAllBytes(file.toPath()));
        // No .part file may be left next to the finished one.
        assertFalse(new File(file.getPath() + ".part").exists());

        int lastProgress = -1;
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            // Every broadcast must be addressed to the app's own package.
            assertEquals("broadcasts stay inside the app", app.getPackageName(), sent.getPackage());
            if ("DownLoadService.GetFileSize".equals(sent.getAction())) {
                // Progress must never go down and must end at 100; a missing extra gives -2, which
                // already fails the first check against the starting -1.
                int progress = sent.getIntExtra("progress", -2);
                assertTrue("progress goes up", progress >= lastProgress);
                lastProgress = progress;
            }
        }
        assertEquals(100, lastProgress);
        // download.finish must be the very last broadcast.
        assertEquals("download.finish", actions().get(actions().size() - 1));
        assertTrue(shadowOf(controller.get()).isStoppedBySelf());
    }

    @Test
    public void failedDownloadLeavesNoFileAndStillFinishes() throws Exception {
        // A file with the target name exists before the download; the 404 must remove it instead
        // of leaving it to be installed.
        File stale = new File(AppUtil.getDownloadDir(app), "gone.apk");
        Files.write(stale.toPath(), new byte[]{1, 2, 3});

        ServiceController<DownLoadService> controller = download(url("/files/gone.apk"));

        assertFalse("a stale or partial file would be installed", stale.exists());
        assertFalse(new File(stale.getPath() + ".part").exists());
        assertTrue(shadowOf(controller.get()).isStoppedBySelf());
    }
}
