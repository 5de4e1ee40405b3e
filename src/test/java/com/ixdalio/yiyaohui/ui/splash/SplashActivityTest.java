/*
 * Drives the splash screen under Robolectric against a local server that is started before each
 * test and stopped after it. The tests cover the first launch of a version (policy dialog, then a
 * countdown to the home screen carrying guide pictures), a repeat launch of the same version, a
 * failure toast when the server is down, and the presenter's picture choice by screen size. Each
 * launch test seeds AppPreferences first, because the show-app flag and the stored version code
 * decide which path the activity takes. waitFor polls because the activity's network and timer
 * work finishes asynchronously.
 */
package com.ixdalio.yiyaohui.ui.splash;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.ixdalio.yiyaohui.R;
import com.ixdalio.yiyaohui.ui.main.HomeActivity;
import com.quatatia.base.data.bean.SerMap;
import com.quatatia.base.util.AppPreferences;
import com.quatatia.base.util.AppUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;

import shopserver.ShopServer;

import static com.ixdalio.yiyaohui.AppTestSupport.idle;
import static com.ixdalio.yiyaohui.AppTestSupport.startServer;
import static com.ixdalio.yiyaohui.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    private ShopServer server;
    private AppPreferences preferences;

    @Before
    public void setUp() {
        server = startServer();
        preferences = AppPreferences.getInstance(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void firstLaunchShowsConfigAndPolicyThenGuide() {
        // Show-app true with a stored version code of 0 is the setup treated as a first launch; at
        // the end the test expects the installed version code to have been written back.
        preferences.setShowApp(true);
        preferences.setVersionCode(0);
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();

        waitFor("policy dialog", () -> ShadowDialog.getLatestDialog() != null);
        assertEquals("wx_stub_app_id", preferences.getWxId());
        assertEquals("gh_stub_mini_program", preferences.getWxMiniProgramId());
        assertEquals(View.GONE, activity.findViewById(R.id.tv_title).getVisibility());
        Dialog dialog = ShadowDialog.getLatestDialog();
        // getNextStartedActivity removes the intent it returns, so this check must run while
        // nothing has started; an activity started before agreeing would fail here.
        assertNull("no countdown before agreeing", shadowOf(activity).getNextStartedActivity());

        dialog.findViewById(R.id.tv_agree).performClick();
        // peek leaves the intent queued, so the get below still finds it.
        waitFor("countdown", () -> shadowOf(activity).peekNextStartedActivity() != null);

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        // The guide pictures travel as a SerMap extra keyed by size; the 1242*2208 entry must end
        // with the files/guide2.png path.
        SerMap guide = (SerMap) next.getSerializableExtra("configuration_picture_yindao");
        assertTrue(guide.getMap().get("1242*2208").toString().endsWith("files/guide2.png"));
        assertEquals(AppUtil.getVersionCode(activity), preferences.getVersionCode());
    }

    @Test
    public void guideShowsOncePerInstalledVersion() {
        // The stored version equals the installed one and show-app is false, so neither the policy
        // dialog nor guide extras are expected.
        preferences.setShowApp(false);
        preferences.setVersionCode(AppUtil.getVersionCode(RuntimeEnvironment.getApplication()));
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();

        waitFor("countdown", () -> shadowOf(activity).peekNextStartedActivity() != null);

        assertNull("no dialog after the first launch", ShadowDialog.getLatestDialog());
        // No extras at all: the home screen starts without the guide map.
        assertNull(shadowOf(activity).getNextStartedActivity().getExtras());
    }

    @Test
    public void unreachableServerTellsTheUser() {
        // Stopping the server before launch makes the startup request fail; the test then waits
        // for the expected failure toast text.
        server.stop();
        preferences.setShowApp(false);
        Robolectric.buildActivity(SplashActivity.class).setup();

        waitFor("toast", () -> "启动信息获取失败".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void pickImageUrlMatchesTheScreenElseTheNearestSize() {
        // pickImageUrl is called directly on a presenter built with a null second argument, so no
        // activity is involved.
        SplashPresenter presenter = new SplashPresenter(RuntimeEnvironment.getApplication(), null);
        HashMap<String, Object> pictures = new HashMap<>();
        pictures.put("720*1280", "a.png");
        // The value holds two names separated by ';' and only the first is expected back, while
        // the key "bad" is not in width*height form and must be skipped.
        pictures.put("1080*1920", "b.png;c.png");
        pictures.put("bad", "x.png");

        // Traced: 720x1280 matches its key exactly; 1080x2000 has no exact key, so the nearest
        // size 1080*1920 wins and yields b.png; 480x800 is nearest to 720*1280; an empty or null
        // map yields null.
        assertEquals("a.png", presenter.pickImageUrl(720, 1280, pictures));
        assertEquals("b.png", presenter.pickImageUrl(1080, 2000, pictures));
        assertEquals("a.png", presenter.pickImageUrl(480, 800, pictures));
        assertNull(presenter.pickImageUrl(480, 800, new HashMap<>()));
        assertNull(presenter.pickImageUrl(480, 800, null));
    }
}
