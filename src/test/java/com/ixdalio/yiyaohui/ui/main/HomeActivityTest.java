/*
 * Robolectric tests of HomeActivity against a local ShopServer started fresh for each test. Each
 * test launches the home screen with launchHome, which waits until the WebView has loaded the main
 * page. The tests then drive the page's JavaScript bridges, the WebViewClient, activity results
 * and handler messages. They check the pages loaded, the activities started, the toasts and the
 * stored preferences. waitFor lets the real request threads and the paused main looper advance
 * together, so every network answer is awaited rather than assumed.
 */
package com.ixdalio.yiyaohui.ui.main;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Message;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.viewpager.widget.ViewPager;

import com.huawei.hms.ml.scan.HmsScan;
import com.ixdalio.yiyaohui.R;
import com.ixdalio.yiyaohui.wxapi.WXEntryActivity;
import com.quatatia.base.activity.GuideActivity;
import com.quatatia.base.activity.HomeBaseActivity;
import com.quatatia.base.activity.UpgradeActivity;
import com.quatatia.base.data.bean.SerMap;
import com.quatatia.base.util.AppPreferences;
import com.quatatia.base.util.CookieJsBridge;
import com.quatatia.base.util.JsBridge;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.umeng.commonsdk.UMConfigure;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDisplayManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.util.HashMap;
import java.util.Map;

import shopserver.ShopServer;

import static com.ixdalio.yiyaohui.AppTestSupport.startServer;
import static com.ixdalio.yiyaohui.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    private ShopServer server;
    private AppPreferences preferences;

    @Before
    public void setUp() {
        // A fresh server per test, so request counts and versions set with setVersion never carry
        // over between tests.
        server = startServer();
        preferences = AppPreferences.getInstance(RuntimeEnvironment.getApplication());
        // Stored sign-in state outlives an activity. Each test therefore starts signed out: login
        // URL "undefined", the same value exitLogin writes, and no cookie.
        preferences.setLoginUrl("undefined");
        preferences.setCmdParaCookie(null);
    }

    @After
    public void tearDown() {
        // The field may hold a server restarted inside the test, which is why such tests assign it
        // again.
        server.stop();
        // Bugly's crash handler would end the test JVM on any uncaught exception.
        Thread.setDefaultUncaughtExceptionHandler(null);
    }

    private HomeActivity launchHome(Intent intent) {
        // setup() runs create, start and resume, which starts the version request; the wait then
        // covers the answer and the page load.
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        waitFor("main page", () -> pageUrl(activity).endsWith("pages/front_page_index.html"));
        return activity;
    }

    private static String pageUrl(HomeBaseActivity activity) {
        WebView webView = activity.getWebView();
        // Before a WebView exists this gives "", so the wait conditions stay false instead of
        // throwing.
        return webView == null ? "" : shadowOf(webView).getLastLoadedUrl();
    }

    /** The started activity of that class; the permission requests are started activities too. */
    private static Intent started(Activity activity, Class<?> cls) {
        // Each getNextStartedActivity call removes that intent, so skipped intents and the match
        // itself are gone for later calls.
        for (Intent intent; (intent = shadowOf(activity).getNextStartedActivity()) != null; ) {
            if (intent.getComponent() != null && cls.getName().equals(intent.getComponent().getClassName())) {
                return intent;
            }
        }
        throw new AssertionError(cls.getSimpleName() + " not started");
    }

    private static JsBridge bridge(HomeBaseActivity activity) {
        // The page-facing bridge registered as "JSInterface"; the tests call its methods directly,
        // as the page would.
        return (JsBridge) shadowOf(activity.getWebView()).getJavascriptInterface("JSInterface");
    }

    @Test
    public void loadsMainPageAndShowsTheGuideOnce() {
        HashMap<String, Object> pictures = new HashMap<>();
        // One picture entry holding two names separated by ";", which the guide must show as two
        // pages.
        pictures.put("1242*2208", "g1.png;g2.png");
        SerMap serMap = new SerMap();
        serMap.setMap(pictures);
        HomeActivity home = launchHome(new Intent().putExtra("configuration_picture_yindao", serMap));
        // KeyboardLayoutFixer sizes the content to the part of the window left visible.
        View content = ((ViewGroup) home.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(content.getLayoutParams().height > 0);

        // The guide is built by hand from the intent home started, because Robolectric does not
        // start activities on its own.
        Intent guideIntent = started(home, GuideActivity.class);
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, guideIntent).setup().get();
        ViewPager pager = guide.findViewById(R.id.view_pager);
        assertEquals(2, pager.getAdapter().getCount());
        pager.setCurrentItem(1);
        // The test moves to the last of the two pages, then clicks every child that has a click
        // listener, because the pager's child order need not follow page order.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).hasOnClickListeners()) {
                pager.getChildAt(i).performClick();
            }
        }
        assertTrue(guide.isFinishing());
        // Finishing the guide also turns isShowGuide off, so the guide appears only once.
        assertEquals(false, preferences.isShowGuide());
    }

    @Test
    public void newerForcedVersionOpensTheUpgradePage() {
        // Version "2.0" with upgrade type "1" differs from the installed "1.0", so
        // onVersionChecked opens the upgrade page.
        server.setVersion("2.0", "1");
        // The four permissions are granted before launch; the test then expects the server's app
        // key to have reached UMConfigure.sAppkey.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE);
        HomeActivity home = launchHome(new Intent());
        assertEquals("umeng_stub_appkey", UMConfigure.sAppkey);

        Intent upgrade = started(home, UpgradeActivity.class);
        // status carries the upgrade type, and urlUpgrade carries the server's file URL.
        assertEquals("1", upgrade.getStringExtra("status"));
        assertEquals(server.baseUrl() + "files/app-release.apk", upgrade.getStringExtra("urlUpgrade"));
    }

    @Test
    public void unreachableServerShowsTheRetryPanel() {
        // The server is stopped before launch, so the first version request fails and onError
        // sends HTTP_SERVER_ERROR to the main handler.
        server.stop();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        View panel = home.findViewById(R.id.server_error_layout);
        waitFor("retry panel", () -> panel.getVisibility() == View.VISIBLE);

        // A new server on the same port, stored in the field so tearDown stops it. Clicking the
        // panel retries the request.
        server = startServer();
        panel.performClick();
        waitFor("main page", () -> pageUrl(home).endsWith("pages/front_page_index.html"));
        assertEquals(View.GONE, panel.getVisibility());
    }

    @Test
    public void weChatSignInEndsOnTheSignedInPage() {
        HomeActivity home = launchHome(new Intent());
        // The page first passes its message type m1 and return URL, which are stored as JSON in
        // the "parametertransferSp" preferences.
        bridge(home).getParameterTransfer("m1", server.baseUrl() + "pages/front_page_index.html");
        waitFor("parameter_transfer", () -> home.getSharedPreferences("parametertransferSp", 0)
                .getString("parameter_transfer", "").contains("\"msg_type_login\":\"m1\""));

        // Starts the WeChat sign-in. The SDK's answer is then delivered by building
        // WXEntryActivity and calling onResp directly with a code.
        bridge(home).appWeChatSign("", "");
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = 0;
        resp.code = "wx-code-1";
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        entry.onResp(resp);

        assertTrue(entry.isFinishing());
        waitFor("signed-in page", () -> pageUrl(home).contains("signed_in.html?user=wx_"));
        // onSignedIn saves the signed-in page as the login URL, so the stored value must equal the
        // URL the WebView shows.
        assertEquals(pageUrl(home), preferences.getLoginUrl());
    }

    @Test
    public void alipaySignInEndsOnTheSignedInPage() {
        HomeActivity home = launchHome(new Intent());
        bridge(home).appALiSign("", "");
        // No Alipay app here: AuthTask answers 4000.
        waitFor("auth failure", () -> "支付宝授权失败".equals(ShadowToast.getTextOfLatestToast()));
        // The sign string is requested exactly once before the authorization fails.
        assertEquals(1, server.requests("get_ali_sign_4_code"));

        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "9000");
        result.put("result", "success=\"true\"&result_code=\"200\"&auth_code=\"ali-code-1\"");
        // The result map is posted to the home screen's main handler with what 748. Its quoted
        // auth code must lead to the Alipay signed-in page.
        HomeBaseActivity.readMainHandler(home).sendMessage(Message.obtain(null, 748, result));

        waitFor("signed-in page", () -> pageUrl(home).contains("signed_in.html?user=ali_"));
        assertEquals(pageUrl(home), preferences.getLoginUrl());
    }

    @Test
    public void pageBridgeAnswersThePage() throws Exception {
        // An extra external display is added before launch; jsDualScreen below shows its page in a
        // dialog, which the test waits for.
        ShadowDisplayManager.addDisplay("w480dp-h800dp", Display.TYPE_EXTERNAL);
        HomeActivity home = launchHome(new Intent());
        WebView page = home.getWebView();

        bridge(home).getAppVersion("onVersion", "");
        // The version comes back by evaluating the named callback with the version in single
        // quotes.
        assertEquals("javascript:onVersion('1.0')", shadowOf(page).getLastEvaluatedJavascript());

        ((CookieJsBridge) shadowOf(page).getJavascriptInterface("getWebCookie")).getPrecmdParaCookie4App("cookie-1");
        // getAppCookie must return the same cookie that was handed to the "getWebCookie"
        // interface.
        bridge(home).getAppCookie("onCookie", "");
        assertEquals("javascript:onCookie('cookie-1')", shadowOf(page).getLastEvaluatedJavascript());

        bridge(home).appShare("", "{\"shareTitle\":\"t\",\"shareDesc\":\"d\",\"shareLink\":\"https://s.example/\",\"sharePlatform\":\"weixin\"}");
        // Sharing with this JSON must end in the success toast.
        assertEquals("分享成功啦", ShadowToast.getTextOfLatestToast());

        bridge(home).jsDualScreen("", "{\"mScreenUrl\":\"" + server.baseUrl() + "pages/second.html\"}");
        waitFor("second screen", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog second = ShadowDialog.getLatestDialog();
        // The second screen's WebView is the first child of double_screen_frame.
        WebView secondPage = (WebView) ((ViewGroup) second.findViewById(R.id.double_screen_frame)).getChildAt(0);
        assertEquals(server.baseUrl() + "pages/second.html", shadowOf(secondPage).getLastLoadedUrl());

        bridge(home).jsDualScreen("", "{\"mScreenUrl\":\"" + server.baseUrl() + "pages/third.html\"}");
        // A second jsDualScreen destroys the old WebView and leaves the frame with exactly one
        // child.
        waitFor("next second-screen page", () -> shadowOf(secondPage).wasDestroyCalled());
        assertEquals(1, ((ViewGroup) second.findViewById(R.id.double_screen_frame)).getChildCount());
    }

    /** A tapped link, as the page's WebView reports it. */
    private static boolean follow(WebView page, String url) {
        // The hit-test result marks the URL as a tapped anchor in case the client asks the WebView
        // how navigation began. shouldOverrideUrlLoading is then called directly, as the WebView
        // would call it.
        shadowOf(page).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.SRC_ANCHOR_TYPE, url));
        WebViewClient client = shadowOf(page).getWebViewClient();
        return client.shouldOverrideUrlLoading(page, url);
    }

    @Test
    public void linksOpenPagesAndPaymentApps() {
        HomeActivity home = launchHome(new Intent());
        WebView main = home.getWebView();
        // The main page must never allow mixed HTTP content.
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, main.getSettings().getMixedContentMode());

        // A shop-server link opens in a new WebView that also carries the page bridge. Back
        // destroys that WebView and shows the main one again.
        follow(main, server.baseUrl() + "pages/second.html");
        WebView shopPage = home.getWebView();
        assertNotNull(shadowOf(shopPage).getJavascriptInterface("JSInterface"));
        home.onBackPressed();
        assertTrue(shadowOf(shopPage).wasDestroyCalled());
        assertSame(main, home.getWebView());

        // A page on another host is loaded without either JavaScript interface.
        follow(main, "https://other.example/page.html");
        assertEquals("https://other.example/page.html", pageUrl(home));
        assertNull(shadowOf(home.getWebView()).getJavascriptInterface("JSInterface"));
        assertNull(shadowOf(home.getWebView()).getJavascriptInterface("getWebCookie"));

        // Cleared so that the next started activity read is the one for the alipays link, not an
        // earlier one such as a permission request.
        shadowOf(home).clearNextStartedActivities();
        // The payment-app scheme is handled (true) by starting an activity for the link, and no
        // page is loaded for it.
        assertTrue(follow(main, "alipays://platformapi/startapp?appId=20000067"));
        assertEquals("alipays://platformapi/startapp?appId=20000067", shadowOf(home).getNextStartedActivity().getDataString());
        assertEquals("no page for the app's link", "https://other.example/page.html", pageUrl(home));

        WebView otherPage = home.getWebView();
        // Following the main page from the other host destroys both that page's WebView and the
        // original main WebView.
        follow(otherPage, server.baseUrl() + "pages/front_page_index.html");
        assertTrue(shadowOf(otherPage).wasDestroyCalled() && shadowOf(main).wasDestroyCalled());
    }

    @Test
    public void scanResultIsHandedToThePage() {
        HomeActivity home = launchHome(new Intent());
        // appScan first asks for permissions with request code 5400. Granting both leads to the
        // scan being started for a result with code 1765.
        bridge(home).appScan("onScan", "");
        ShadowActivity.PermissionsRequest request = shadowOf(home).getLastRequestedPermission();
        assertEquals(5400, request.requestCode);
        home.onRequestPermissionsResult(5400, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});

        ShadowActivity.IntentForResult scan = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(1765, scan.requestCode);
        // The scan arrives as an HmsScan extra, and its text is passed to the callback in double
        // quotes, unlike getAppVersion's single quotes.
        shadowOf(home).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", new HmsScan("qr-1")));
        assertEquals("javascript:onScan(\"qr-1\")", shadowOf(home.getWebView()).getLastEvaluatedJavascript());
    }

    @Test
    public void logoutForgetsTheSignedInUser() {
        HomeActivity home = launchHome(new Intent());
        // The id_sns sent by the page is stored. The login URL and cookie are then set so that
        // logout has values to clear.
        bridge(home).idSnsPush("", "{\"id_sns\":\"sns-1\",\"nick_name\":\"nick\"}");
        assertEquals("sns-1", preferences.getIdSns());
        preferences.setLoginUrl(server.baseUrl() + "pages/signed_in.html?user=x");
        preferences.setCmdParaCookie("cookie-1");

        WebView signedInPage = home.getWebView();
        bridge(home).exitLogin("", "");
        // After exitLogin, the login URL and id_sns go back to "undefined", but the cookie becomes
        // "", not null.
        assertEquals("undefined", preferences.getLoginUrl());
        assertEquals("", preferences.getCmdParaCookie());
        assertEquals("undefined", preferences.getIdSns());
        waitFor("logout done", () -> "注销成功！".equals(ShadowToast.getTextOfLatestToast()));
        // The main page loads again; waiting for it keeps its request from outliving the test.
        waitFor("main page again", () -> home.getWebView() != signedInPage);
    }

    @Test
    public void homePresenterAnswersReachTheHomeScreen() {
        HomeActivity home = launchHome(new Intent());
        // presenter is read straight from the activity and cast, so HomePresenter's requests can
        // be called without the page.
        HomePresenter presenter = (HomePresenter) home.presenter;
        // These are the same sign-in paths as the bridge tests, entered through the presenter: a
        // WeChat code, then an Alipay code, each ending on its signed-in page.
        presenter.requestAccessToken("wx-code-2", "");
        waitFor("WeChat page", () -> pageUrl(home).contains("signed_in.html?user=wx_"));
        presenter.requestUserInfo("ali-code-2");
        waitFor("Alipay page", () -> pageUrl(home).contains("signed_in.html?user=ali_"));

        // With the server stopped, loadHomePage fails and the retry panel appears, as it does at
        // launch.
        server.stop();
        presenter.loadHomePage(null, "900");
        waitFor("retry panel", () -> home.findViewById(R.id.server_error_layout).getVisibility() == View.VISIBLE);
    }
}
