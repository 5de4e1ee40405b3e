/*
 * Hosts a hybrid web app in which each navigation opens a fresh WebView stacked in a FrameLayout,
 * and the back key either walks the top page's own history or pops that stack. Pages on the shop
 * server's host get two JavaScript interfaces whose calls land in the JsBridge.JsCallback methods
 * here, which drive sharing, scanning, payments, WeChat mini programs, push aliases, logout and a
 * second-screen presentation. Page lifecycle events and those callbacks post message codes to
 * MainHandler, which flips primaryPageActive, shows error layouts, reloads pages or runs logout
 * cleanup. checkNetworkAndLoad is the common recovery path that picks the error layout and the URL
 * or presenter load to start. Subclasses supply initHomeData, which initData calls last.
 */
package com.quatatia.base.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Presentation;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.hardware.display.DisplayManager;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.alipay.sdk.app.PayTask;
import com.alipay.sdk.util.H5PayResultModel;
import com.quatatia.base.R;
import com.quatatia.base.doublewindow.DifferentDislay;
import com.quatatia.base.permissionUtils.PermissionsUtil;
import com.quatatia.base.util.AppPreferences;
import com.quatatia.base.util.AppUtil;
import com.quatatia.base.util.CacheUtil;
import com.quatatia.base.util.CertUtil;
import com.quatatia.base.util.CookieJsBridge;
import com.quatatia.base.util.ImagePicker;
import com.quatatia.base.util.JsBridge;
import com.quatatia.base.util.KeyboardLayoutFixer;
import com.quatatia.base.util.NetworkUtil;
import com.huawei.hms.hmsscankit.ScanUtil;
import com.huawei.hms.ml.scan.HmsScan;
import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions;
import com.huawei.hms.ml.scan.HmsScanBase;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.statistics.common.MLog;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;
import com.umeng.message.api.UPushRegisterCallback;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import app.crypto.AuthResult;
import bridge.JsBridgeCallback;
import bridge.JsBridgeUtil;
import download.AppDownloadListener;
import app.common.AppConstants;
import app.common.ResultMessage;
import permission.PermissionCallback;
import o0.ActivityHelper;
import o0.WebPresenter;
import app.calvezo.WebAssetLoader;
import app.urls.UrlConstants;
import wechat.WxApiHolder;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 程序主窗口基类
 */
public abstract class HomeBaseActivity extends BaseActivity implements JsBridge.JsCallback, JsBridgeCallback, View.OnClickListener {
    private static final String TAG = "HomeBaseActivity:";
    /**
     * Epoch milliseconds of the last back press that showed the exit toast; a second press within
     * 2000 ms of it finishes the activity.
     */
    private long lastBackPressTime;
    private PushAgent pushAgent;
    /**
     * Stack of WebViews, one per loaded page; the last child is the visible page and is also the
     * one held in webView.
     */
    private FrameLayout webContainer;
    /**
     * netErrorLayout is shown when the primary load path finds no network, serverErrorLayout on
     * the secondary path or after a server-error message; both act as retry areas wired in
     * bindClickListeners.
     */
    private LinearLayout netErrorLayout, serverErrorLayout;
    /**
     * Replaced with a new loader on every loadWebPage call, so request interception in all stacked
     * pages consults the loader made for the newest page.
     */
    private WebAssetLoader resourceCache;
    private WebView webView;
    private SharedPreferences transferPreferences;
    /**
     * URLs passed to loadWebPage in load order; cleared when a home page is loaded and shortened
     * by one when a stacked page is popped on back.
     */
    private List<String> urlHistory;
    /**
     * Pending file-chooser callback from the page, held between openFileChooser and the result for
     * request code 606, then set back to null.
     */
    private ValueCallback<Uri[]> uploadCallback;
    private String h5AppWxProgramUrl, h5AppWxProgramBackUrl, wechatServerUrl, wxCode, shareIconUrl, parameterTransfer, alipayUrl;
    /**
     * statusMessage holds the text of the last Alipay result and is set just before the matching
     * toast is posted.
     */
    private String dualScreenUrl = null, currentPageUrl = null, shareDesc, shareTitle, shareLink, sharePlatform, statusMessage = "";

    /**
     * Replaced by a fresh MainHandler in initData; every message code in this class is posted to
     * whichever instance this field holds at that moment.
     */
    private MainHandler mainHandler = new MainHandler(this);
    /**
     * Name of the page's JavaScript function that receives the scanned text once the scan activity
     * returns.
     */
    private String scanCallbackName;
    private Presentation presentation;
    private WebPresenter webPresenter;
    private WxLoginReceiver wxLoginReceiver;
    /**
     * primaryPageActive selects the branch checkNetworkAndLoad runs: true after a network-loss or
     * idle message, false after a timeout or server-error message. errorOccurred is set by
     * onReceivedError and read by shouldOverrideUrlLoading. receiverRegistered keeps the WeChat
     * login receiver from being registered twice.
     */
    private boolean receiverPending = false, primaryPageActive = true, errorOccurred = false, receiverRegistered = false;
    private UMImage thumb;
    /**
     * The literal "undefined" means no back target; back() replaces it with a URL that
     * onBackPressed loads after popping a stacked page.
     */
    private String backUrl = "undefined";

    /**
     * Reports share outcomes from the share SDK as toasts; onResult posts its toast through
     * runOnUiThread, while onError and onCancel show theirs directly from the callback.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showToast("分享成功啦");
                }
            });
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(HomeBaseActivity.this, platform + " 分享失败啦:" + t, Toast.LENGTH_SHORT).show();
            MLog.d("分享失败啦错误信息：:----" + t);
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            showToast(platform + " 分享取消了");

        }
    };
    /**
     * Attached to each CookieJsBridge created in loadWebPage; a reported cookie value is logged
     * and handed to the presenter's handleLoginMessage.
     */
    private CookieJsBridge.CookieCallback loginListener = new CookieJsBridge.CookieCallback() {
        @Override
        public void onCookieRead(String cookie) {
            Log.d("tracer:", "msg_type_login-->" + cookie);
            readPresenter(HomeBaseActivity.this).handleLoginMessage(cookie);
        }
    };

    /**
     * These static accessors let the nested WebView clients and MainHandler reach private state
     * through an explicit activity argument; the write variants return the value they stored.
     */
    public static void openFileChooserFor(HomeBaseActivity homeBaseActivity, ValueCallback valueCallback) {
        homeBaseActivity.openFileChooser(valueCallback);
    }

    public static void triggerPageCheck(HomeBaseActivity homeBaseActivity) {
        homeBaseActivity.checkNetworkAndLoad();
    }

    public static String readDualScreenUrl(HomeBaseActivity activity) {
        return activity.dualScreenUrl;
    }

    public static boolean readErrorFlag(HomeBaseActivity activity) {
        return activity.errorOccurred;
    }

    public static boolean writeErrorFlag(HomeBaseActivity activity, boolean flag) {
        activity.errorOccurred = flag;
        return flag;
    }

    public static String readWxCode(HomeBaseActivity activity) {
        return activity.wxCode;
    }

    public static WebAssetLoader readResourceCache(HomeBaseActivity homeBaseActivity) {
        return homeBaseActivity.resourceCache;
    }

    public static String readStatusMessage(HomeBaseActivity activity) {
        return activity.statusMessage;
    }

    public static String writeStatusMessage(HomeBaseActivity activity, String value) {
        activity.statusMessage = value;
        return value;
    }

    public static SharedPreferences readTransferPreferences(HomeBaseActivity activity) {
        return activity.transferPreferences;
    }

    public static MainHandler readMainHandler(HomeBaseActivity activity) {
        return activity.mainHandler;
    }

    public static boolean writePrimaryPage(HomeBaseActivity activity, boolean flag) {
        activity.primaryPageActive = flag;
        return flag;
    }

    public static LinearLayout readServerErrorLayout(HomeBaseActivity activity) {
        return activity.serverErrorLayout;
    }

    public static WebPresenter readPresenter(HomeBaseActivity activity) {
        return activity.webPresenter;
    }

    public static String readCurrentPageUrl(HomeBaseActivity activity) {
        return activity.currentPageUrl;
    }

    public static String readWechatServerUrl(HomeBaseActivity activity) {
        return activity.wechatServerUrl;
    }

    public static String readAlipayUrl(HomeBaseActivity activity) {
        return activity.alipayUrl;
    }

    public static WebView readWebView(HomeBaseActivity homeBaseActivity) {
        return homeBaseActivity.webView;
    }

    /**
     * Height of the display in pixels; loadWebPage gives every page WebView this fixed height
     * instead of matching its parent's height.
     */
    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    private void bindClickListeners() {
        netErrorLayout.setOnClickListener(this);
        serverErrorLayout.setOnClickListener(this);
    }

    /**
     * Builds a javascript: URL that calls the given page function with the stored cmdParaCookie as
     * one single-quoted argument, so jsMethod setToken with cookie abc evaluates
     * javascript:setToken('abc') in the top WebView. Callers post this to the UI thread because
     * WebView methods must run there.
     */
    private void evaluateJsWithToken(String jsMethod) {
        StringBuilder sb = new StringBuilder();
        sb.append("javascript:");
        sb.append(jsMethod);
        sb.append("('");
        sb.append(AppPreferences.getInstance(this).getCmdParaCookie());
        sb.append("')");
        getWebView().evaluateJavascript(sb.toString(), null);
    }

    /**
     * Opens the mini-program back URL from wxProgram as a new page on top of the stack.
     */
    private void loadCurrentUrl() {
        loadWebPage(getH5AppWxProgramBackUrl());
    }

    private void goBack() {
        onBackPressed();
    }

    /**
     * Confirm action of the cache dialog: clears app and web caches through CacheUtil, then posts
     * MSG_CLEAR_WEB_CACHE so MainHandler also clears the top WebView's own cache; value is the
     * size text read before clearing.
     */
    private void clearCacheAndNotify(final String value, DialogInterface dialog, int which) {
        CacheUtil.clearAppCache(getApplicationContext());
        CacheUtil.clearWebCache(getApplicationContext());
        mainHandler.sendEmptyMessage(AppConstants.MSG_CLEAR_WEB_CACHE);
        showToast("清理无用缓存成功，当前app缓存状态：" + value);
    }

    private static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * Sends the fields stored by share() as a web link. The thumbnail starts as the launcher icon
     * and is replaced by the remote icon URL whenever one is set. Only sharePlatform values weixin
     * and weixin_wxcircle lead to a ShareAction; any other value shares nothing and reports
     * nothing.
     */
    private void shareWebContent() {
        UMWeb web = new UMWeb(shareLink);
        web.setTitle(shareTitle);//标题
        web.setDescription(shareDesc);//描述
        thumb = new UMImage(HomeBaseActivity.this, R.mipmap.ic_launcher);//缩略图
        if (!TextUtils.isEmpty(shareIconUrl)) {//网络路径图片
            thumb = new UMImage(HomeBaseActivity.this, shareIconUrl);//缩略图
            Log.e(TAG, "图片！");
        }
        web.setThumb(thumb);  //缩略图
        if ("weixin".equals(sharePlatform)) {//分享朋友
            new ShareAction(HomeBaseActivity.this).withMedia(web)
                    .setPlatform(SHARE_MEDIA.WEIXIN)
                    .setCallback(umShareListener)
                    .share();
        } else if ("weixin_wxcircle".equals(sharePlatform)) {//朋友圈
            new ShareAction(HomeBaseActivity.this).withMedia(web)
                    .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                    .setCallback(umShareListener)
                    .share();
        }
    }

    /**
     * Keeps the page's callback and launches the image picker under request code 606, which
     * onActivityResult matches to deliver the chosen Uri back to the page.
     */
    private void openFileChooser(ValueCallback<Uri[]> valueCallback) {
        uploadCallback = valueCallback;
        startActivityForResult(ImagePicker.createPickerIntent(this), 606);
    }

    /**
     * Registers the login receiver once; onResume calls this on every resume, and the flag turns
     * later calls into no-ops until unregisterWxReceiver clears it.
     */
    private void registerWxReceiver() {
        Log.e(TAG, "registerReceiver: " + this.receiverRegistered);
        if (!this.receiverRegistered) {
            this.wxLoginReceiver = new WxLoginReceiver();
            IntentFilter intentFilter = new IntentFilter();
            this.receiverRegistered = true;
            intentFilter.addAction("com.android.wxSign.RECEIVED_CODE_WECHAT_SIGN");
            registerReceiver(this.wxLoginReceiver, intentFilter);
            Log.e(TAG, "registerBoradCast:wxLogin注册了一个广播: ");
        }
    }

    /**
     * Chooses what to load at start-up or after an error. On the primary path, no network shows
     * netErrorLayout and stops; otherwise a stored login URL that is neither "undefined" nor empty
     * opens as a new page, else the presenter loads with the stored cmdParaCookie, or with null
     * when none is stored. On the secondary path serverErrorLayout plays the same role, and the
     * presenter receives the cookie even when it is empty.
     */
    private void checkNetworkAndLoad() {
        if (this.primaryPageActive) {
            if (!NetworkUtil.isNetworkConnected(this)) {
                showToast("请检查网络连接");
                this.netErrorLayout.setVisibility(View.VISIBLE);
                return;
            }
            this.netErrorLayout.setVisibility(View.GONE);
            Log.e(TAG, "LodingPage1ss: " + AppPreferences.getInstance(this).getLoginUrl());
            if (!AppPreferences.getInstance(this).getLoginUrl().equals("undefined") && !TextUtils.isEmpty(AppPreferences.getInstance(this).getLoginUrl())) {
                this.webPresenter.startLoading();
                loadWebPage(AppPreferences.getInstance(this).getLoginUrl());
                // Records the formatted login URL so the payment-gateway interception can send it
                // as the Referer header.
                this.currentPageUrl = AppUtil.formatUrl(AppPreferences.getInstance(this).getLoginUrl());
                Log.e(TAG, "LodingPage1: " + AppPreferences.getInstance(this).getLoginUrl());
                return;
            }
            Log.e("e4App())", "cmdParaCookie empty: " + TextUtils.isEmpty(AppPreferences.getInstance(this).getCmdParaCookie()));
            if (!TextUtils.isEmpty(AppPreferences.getInstance(this).getCmdParaCookie())) {
                this.webPresenter.loadPage(AppPreferences.getInstance(this).getCmdParaCookie());
            } else {
                this.webPresenter.loadPage(null);
            }
        } else if (!NetworkUtil.isNetworkConnected(this)) {
            Toast.makeText(this, "请检查网络连接", Toast.LENGTH_SHORT).show();
            this.serverErrorLayout.setVisibility(View.VISIBLE);
        } else {
            this.serverErrorLayout.setVisibility(View.GONE);
            Log.e(TAG, "LodingPage2: " + AppPreferences.getInstance(this).getLoginUrl());
            if (AppPreferences.getInstance(this).getLoginUrl().equals("undefined") || AppPreferences.getInstance(this).getLoginUrl() == null || AppPreferences.getInstance(this).getLoginUrl().equals("")) {
                this.webPresenter.loadPage(AppPreferences.getInstance(this).getCmdParaCookie());
                Log.e(TAG, "异常状况之后的正常路径加载:");
                return;
            }
            loadWebPage(AppPreferences.getInstance(this).getLoginUrl());
            Log.e(TAG, "LodingPage2: " + AppPreferences.getInstance(this).getLoginUrl());
        }
    }

    /**
     * Calls unregisterReceiver only when a registration is recorded, so a second call or a call
     * before the first onResume does not reach it; both flags are reset either way.
     */
    private void unregisterWxReceiver() {
        Log.e(TAG, "unregisterReceiver: ");
        if (this.receiverRegistered || this.receiverPending) {
            unregisterReceiver(this.wxLoginReceiver);
        }
        this.receiverPending = false;
        this.receiverRegistered = false;
        Log.e(TAG, "注销广播: 微信token，双屏异显数据更新");
    }

    /**
     * Creates the shared WeChat API object on first use with the stored app id. A missing WeChat
     * app only gets a toast. A launch needs both a stored mini-program id and a non-empty path and
     * always targets the release build; after the request, an http or https back URL from
     * wxProgram opens as a new page on the UI thread. Without the id or path the order-data toast
     * is shown instead.
     */
    private void launchWxMiniProgram(String path, String backUrl) {
        if (WxApiHolder.api == null) {
            WxApiHolder.api = WXAPIFactory.createWXAPI(this, AppPreferences.getInstance(this).getWxId(), true);
            Log.e(TAG, "weChatProjectSmall: 微信对象为空，重新注册");
        }

        if (WxApiHolder.api != null && !WxApiHolder.api.isWXAppInstalled()) {
            showToastWithDuration("请先安装微信", Toast.LENGTH_LONG);
        } else if (!TextUtils.isEmpty(AppPreferences.getInstance(this).getWxMiniProgramId()) && !TextUtils.isEmpty(path)) {
            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
            req.userName = AppPreferences.getInstance(this).getWxMiniProgramId();
            req.path = path;
            req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
            WxApiHolder.api.sendReq(req);
            if (!TextUtils.isEmpty(getH5AppWxProgramBackUrl()) && (getH5AppWxProgramBackUrl().startsWith("http://") || getH5AppWxProgramBackUrl().startsWith("https://"))) {
                runOnUiThread(() -> {
                    loadCurrentUrl();
                });
            }
        } else {
            showToast("订单数据异常");
        }
    }

    /**
     * Spawns a shell, writes one echo command to a device control file through its standard input,
     * closes the stream so the shell ends, and waits for it; any failure is only logged.
     */
    @Override
    public void openCashBox(String param) {
        Log.e(TAG, "jsOpenCashBox: " + "成功调用钱箱");
        try {
            Process process = Runtime.getRuntime().exec("sh");
            process.getOutputStream().write("echo 1 > /sys/class/neostra_gpioctl/dev/gpioctl \n".getBytes());
            process.getOutputStream().flush();
            process.getOutputStream().close();
            process.waitFor();
        } catch (Exception unused) {
            Log.d(TAG, "OpenCashBox: 钱箱异常");
        }

    }

    /**
     * Initialises crash reporting with the numeric version code as the reported app version and
     * this package name; the false argument turns off the SDK's debug mode.
     */
    public void initBugly() {
        CrashReport.UserStrategy userStrategy = new CrashReport.UserStrategy(getApplicationContext());
        userStrategy.setAppVersion(String.valueOf(AppUtil.getVersionCode(getApplicationContext())));
        userStrategy.setAppPackageName(getApplicationContext().getPackageName());
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false, userStrategy);
        Log.d("tracer:", "initBugly: onSeccuss");
    }

    /**
     * Sets the WeChat credentials used by the share SDK, initialises the analytics SDK with the
     * given key and push secret, then registers for push. The PushAgent is created here only if
     * none is held yet, and the device token from registration is only logged, not stored.
     * requestStoragePermissions calls this once permissions are granted and both arguments are
     * non-empty.
     */
    public void initUmeng(String appKey, String pushSecret) {
        PlatformConfig.setWeixin(AppPreferences.getInstance(this).getWxId(), AppPreferences.getInstance(this).getWxSecret());
        PlatformConfig.setWXFileProvider("com.tencent.sample2.fileprovider");
        UMConfigure.init(this, appKey, "Umeng", UMConfigure.DEVICE_TYPE_PHONE, pushSecret);
        Log.e(TAG, "initUmeng: " + "走入友盟初始化");
        if (pushAgent == null) {
            pushAgent = PushAgent.getInstance(this);
        }
        pushAgent.setResourcePackageName(getPackageName());
        pushAgent.register(new UPushRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {

                Log.d(TAG, "友盟注册成功：deviceToken：-------->  " + deviceToken);
            }

            @Override
            public void onFailure(String errorCode, String errorDesc) {
                Log.e(TAG, "友盟注册失败：-------->  s:" + errorCode + ",s1:" + errorDesc);
            }
        });
    }

    /**
     * Creates the presenter on the first call and returns that same instance afterwards, so every
     * load and login path here works through one WebPresenter.
     */
    @Override
    public WebPresenter createController() {
        if (webPresenter == null) {
            webPresenter = new WebPresenter(this);
        }
        return webPresenter;
    }

    @Override
    public ActivityHelper createPresenter() {
        return super.createPresenter();
    }

    /**
     * Order matters: the layout must be set before the views are looked up, urlHistory must exist
     * before checkNetworkAndLoad can reach loadWebPage, and initHomeData runs last so subclasses
     * see views, handler and the first load already in place. The handler made here replaces the
     * one from the field initializer.
     */
    @Override
    public void initData(Bundle bundle) {
        setContentView(R.layout.activity_home_base);
        KeyboardLayoutFixer.attach(this);
        pushAgent = PushAgent.getInstance(HomeBaseActivity.this);
        setStatusBarTransparent(this);
        webContainer = findViewById(R.id.content_panel);
        netErrorLayout = findViewById(R.id.net_error_layout);
        serverErrorLayout = findViewById(R.id.server_error_layout);
        urlHistory = new ArrayList<>();
        bindClickListeners();
        mainHandler = new MainHandler(HomeBaseActivity.this);
        checkNetworkAndLoad();
        initHomeData(bundle);
    }

    /**
     * Creates an API object with the stored WeChat id when none is passed, then registers that id
     * on it; an object created here is not kept anywhere by this method.
     */
    public void registerWechatApp(IWXAPI iwxapi) {
        if (iwxapi == null) {
            iwxapi = WXAPIFactory.createWXAPI(this, AppPreferences.getInstance(this).getWxId(), true);
            Log.e(TAG, "weChatAuth: 微信对象为空，重新注册");
        }
        iwxapi.registerApp(AppPreferences.getInstance(this).getWxId());
    }

    /**
     * Requests camera and then storage read under requestCode; onRequestPermissionsResult relies
     * on this order when it checks grantResults[0] and grantResults[1].
     */
    public void requestScanPermissions(int requestCode, int i2) {
        ActivityCompat.requestPermissions(this, new String[]{"android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE"}, requestCode);
    }

    public void setWxCode(String wxCode) {
        this.wxCode = wxCode;
    }

    /**
     * Shows web content on a presentation display. More than one such display returns early, as
     * does having none. An existing presentation is re-shown as it is and keeps the URL it was
     * built with; otherwise a new DifferentDislay is built with url. Either way the current
     * dualScreenUrl is then posted on EventBus with the MSG_DUAL_SCREEN code.
     */
    public void showPresentation(String url) {

        Display[] displays = ((DisplayManager) getSystemService(Context.DISPLAY_SERVICE)).getDisplays(DisplayManager.DISPLAY_CATEGORY_PRESENTATION);
        if (displays.length > 1) {
            Log.e(TAG, "setCustomerProductList: " + "小屏弹窗超出数量，会造成返回的时候程序奔溃");
            return;
        }
        // 没有可用的副屏时不做处理
        if (displays.length == 0) {
            return;
        }

        Display display = displays[0];

        if (presentation != null) {
            Log.e(TAG, "setCustomerProductList");
            presentation.show();
        } else {
            Log.e(TAG, "setCustomerProductList: " + "双屏实例为空启用初始化！");
            presentation = new DifferentDislay(this, display, url);
            presentation.show();
        }
        // The event carries the dualScreenUrl field, not the url argument; MainHandler passes that
        // same field as url, so on that path the two match.
        ResultMessage resultMessage = new ResultMessage(AppConstants.MSG_DUAL_SCREEN, dualScreenUrl);
        EventBus.getDefault().post(resultMessage);
    }

    public void setH5AppWxProgramBackUrl(String h5AppWxProgramBackUrl) {
        this.h5AppWxProgramBackUrl = h5AppWxProgramBackUrl;
    }

    public void setH5AppWxProgramUrl(String h5AppWxProgramUrl) {
        this.h5AppWxProgramUrl = h5AppWxProgramUrl;
    }

    public void setAlipayUrl(String alipayUrl) {
        this.alipayUrl = alipayUrl;
    }

    public void setWechatServerUrl(String wechatServerUrl) {
        this.wechatServerUrl = wechatServerUrl;
    }

    public void setParameterTransfer(String parameterTransfer) {
        this.parameterTransfer = parameterTransfer;
    }

    public void setTransferPreferences(SharedPreferences sharedPreferences) {
        this.transferPreferences = sharedPreferences;
    }

    public void setDualScreenUrl(String dualScreenUrl) {
        this.dualScreenUrl = dualScreenUrl;
    }

    public void setCurrentPageUrl(String currentPageUrl) {
        this.currentPageUrl = currentPageUrl;
    }

    public void setPushAgent(PushAgent pushAgent) {
        this.pushAgent = pushAgent;
    }

    /**
     * The storage request passes null keys, so its grant callback skips push initialisation; the
     * camera request that follows starts the scanner from onRequestPermissionsResult, and the
     * result returns to the function named here.
     */
    @Override

    public void scan(String jsScanMethod) {
        scanCallbackName = jsScanMethod;
        Log.e(TAG, "jsScan: " + scanCallbackName);
        requestStoragePermissions(null, null);
        requestScanPermissions(AppConstants.SCAN_PERMISSION_REQUEST_CODE, AppConstants.CODE_1394);
    }

    /**
     * Starts UpgradeActivity in a new task, passing the version as the string extra status and the
     * link as urlUpgrade; version 12 becomes status "12".
     */
    public void openUpgradePage(int version, String urlUpgrad) {
        Intent intent = new Intent(this, UpgradeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        String statusStr = String.valueOf(version);
        intent.putExtra("status", statusStr);
        intent.putExtra("urlUpgrade", urlUpgrad);
        Log.e(TAG, "upgrade: " + statusStr + urlUpgrad);
        startActivity(intent);
    }

    /**
     * Parses id_sns and nick_name from the page's JSON, where missing keys give empty strings, and
     * adds them as a push alias. The callback saves both into AppPreferences whether or not the
     * alias call succeeded; exitLogin later reads them back to delete the alias. Malformed JSON is
     * only printed.
     */
    @Override
    public void snsPush(String json) {
        Log.e(TAG, "jsPushKey: " + "开始调用");
        try {
            final JSONObject jsonObject = new JSONObject(json);
            final String sns = jsonObject.optString("id_sns");
            final String nickName = jsonObject.optString("nick_name");
            Log.e(TAG, "jsPushKey: " + sns);
            pushAgent.addAlias(sns, nickName, new UTrack.ICallBack() {
                @Override
                public void onMessage(boolean success, String message) {
                    Log.e(TAG, "友盟生成别名: " + success + "信息：" + message);
                    AppPreferences.getInstance(HomeBaseActivity.this).setIdSns(sns);
                    AppPreferences.getInstance(HomeBaseActivity.this).setNickName(nickName);
                    Log.e(TAG, "idsns为" + AppPreferences.getInstance(HomeBaseActivity.this).getIdSns());
                    Log.e(TAG, "nick_name为：" + nickName);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores mScreenUrl and posts MSG_DUAL_SCREEN so MainHandler calls showPresentation on the
     * handler's thread; an absent key stores an empty string.
     */
    @Override

    public void dualScreen(String json) {
        Log.e(TAG, "jsDualScreen: " + "传递双屏数据:" + json);
        try {
            JSONObject jsonObject = new JSONObject(json);
            this.dualScreenUrl = jsonObject.optString("mScreenUrl");
            Log.e(TAG, "jsDualScreen: " + this.dualScreenUrl);
            mainHandler.sendEmptyMessage(AppConstants.MSG_DUAL_SCREEN);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies the share fields from the page JSON and fills defaults before sharing on the UI
     * thread. The checks form an else-if chain, so only the first gap is filled: with both title
     * and description empty, only the title gets the placeholder and the link and platform checks
     * are skipped. A missing or "undefined" link, or one fixed link, is replaced by the portal
     * address, and a missing or "undefined" platform becomes weixin. Any exception is only
     * printed.
     */
    @Override


    public void share(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            this.shareTitle = jsonObject.optString("shareTitle");
            this.shareDesc = jsonObject.optString("shareDesc");
            this.shareLink = jsonObject.optString("shareLink");
            this.sharePlatform = jsonObject.optString("sharePlatform");
            this.shareIconUrl = jsonObject.optString("shareIconUrl");//网络贴图地址
            Log.e(TAG, "sharePlatform: " + this.sharePlatform);
            Log.e(TAG, "shareLink: " + this.shareLink);
            if (TextUtils.isEmpty(this.shareTitle)) {
                shareTitle = "前端没有传值";
                Log.e(TAG, "标题为空 ");
            } else if (TextUtils.isEmpty(this.shareDesc)) {
                shareDesc = "前端没有传值";
                Log.e(TAG, "描述为空");
            } else {
                if (!TextUtils.isEmpty(this.shareLink) && !"undefined".equals(this.shareLink) && !this.shareLink.equals("/api/000_empty_jump.html?jump_type=51&id_public_agent_info=99101&id_public_user_info=3862&id_public_goods_info=&place_code=wxfx_0001")) {
                    if (!TextUtils.isEmpty(this.sharePlatform) && !"undefined".equals(this.sharePlatform)) {
                        if (TextUtils.isEmpty(shareIconUrl) || "undefined".equals(shareIconUrl)) {
                            Log.e(TAG, "照片为空");
                            thumb = new UMImage(this, R.mipmap.ic_launcher);
                            Log.e(TAG, "图片！");
                        }
                    } else {
                        sharePlatform = "weixin";
                        Log.e(TAG, "类型为空 ");
                    }
                } else {
                    shareLink = "http://portal.example/";
                    Log.e(TAG, "http://portal.example/");
                }
            }
            runOnUiThread(() -> {
                shareWebContent();
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the mini-program path and back route from the JSON, then launches when a path is set.
     * If the JSON fails to parse, the values stored by an earlier call are used instead.
     */
    @Override

    public void wxProgram(String json) {
        Log.d(TAG, "h5AppWxProgram:执行至此------------------------------- " + json);
        try {
            JSONObject jsonObject = new JSONObject(json);
            setH5AppWxProgramUrl(jsonObject.optString("h5AppWxProgramUrl"));//微信小程序路径
            setH5AppWxProgramBackUrl(jsonObject.optString("h5AppWxProgramBackUrl"));//h5回调路由
            Log.d(TAG, "h5AppWxProgramUrl: " + jsonObject.optString("h5AppWxProgramUrl"));
            Log.d(TAG, "h5AppWxProgramBackUrl: " + getH5AppWxProgramBackUrl());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!TextUtils.isEmpty(getH5AppWxProgramUrl())) {
            launchWxMiniProgram(getH5AppWxProgramUrl(), getH5AppWxProgramBackUrl());
        }
    }

    /**
     * Opens url in a new WebView pushed on top of webContainer and makes it the current webView. A
     * URL containing front_page_index first empties the stack: children are removed from the last
     * index down so the remaining indices stay valid, and each removed page is destroyed. The new
     * page takes its cache mode from connectivity at creation time, gets HybridAppForUserAgent
     * appended directly to the default user agent, and receives the native interfaces only when
     * its host matches the shop server.
     */
    public void loadWebPage(String url) {
        if (url.contains("front_page_index")) {//判断是不是首页
            Log.e(TAG, "addWeb: " + "走到此处");
            this.urlHistory.clear();
            for (int i = this.webContainer.getChildCount() - 1; i >= 0; i--) {
                WebView oldPage = (WebView) this.webContainer.getChildAt(i);
                this.webContainer.removeViewAt(i);
                oldPage.destroy();
            }
            this.webContainer.removeAllViews();
        }
        WebView page = new WebView(getApplicationContext());
        page.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, getScreenHeight(this)));
        WebSettings settings = page.getSettings();
        if (NetworkUtil.isNetworkConnected(HomeBaseActivity.this)) {//有网络时使用默认缓存策略
            settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        } else {//无网络时优先加载本地缓存
            settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }
        page.setWebViewClient(new WebPageClient());
        page.setWebChromeClient(new WebChromeHandler());
        page.setDownloadListener(new AppDownloadListener(HomeBaseActivity.this));
        CookieManager.getInstance().setAcceptCookie(true);
        CookieManager.getInstance().setAcceptThirdPartyCookies(page, true);
        String userAgentString = page.getSettings().getUserAgentString();
        page.getSettings().setUserAgentString(userAgentString + "HybridAppForUserAgent");
        // 只有商城自己的页面可调用原生接口
        if (Uri.parse(UrlConstants.SHOP_SERVER_URL).getHost().equalsIgnoreCase(Uri.parse(url).getHost())) {
            // JsBridge routes page calls to this activity's JsCallback methods, and CookieJsBridge
            // reports cookies to loginListener. A URL without a host parses to a null host, which
            // equalsIgnoreCase treats as no match, so such pages get neither interface.
            page.addJavascriptInterface(new JsBridge().setCallback(this), "JSInterface");
            CookieJsBridge cookieJsBridge = new CookieJsBridge(this);
            cookieJsBridge.setCallback(loginListener);
            page.addJavascriptInterface(cookieJsBridge, "getWebCookie");
        }
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);//开启数据库
        settings.setDatabasePath(getApplicationContext().getCacheDir().getAbsolutePath());
        settings.setAppCachePath(getApplicationContext().getCacheDir().getAbsolutePath());
        settings.setUseWideViewPort(true); // 保证 html 页面全屏加载，不需要用户手动拉动调整
        settings.setLoadWithOverviewMode(true); // 如果页面 html 宽度超过设备宽度缩小适配
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        // Mixed content is refused, so an https page never loads http subresources.
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        settings.setSupportZoom(true);
        resourceCache = new WebAssetLoader();
        page.loadUrl(url);


        // The page is recorded and added after loadUrl; from here on, webView and the top child of
        // webContainer both refer to this newest page.
        this.webView = page;
        this.urlHistory.add(url);
        this.webContainer.addView(page);
    }

    public String getWxCode() {
        return wxCode;
    }

    @Override

    public void parameterTransfer(String type, String url) {
        // Only logs the URL; neither argument is stored.
        Log.d(TAG, "getParameterTransfer:执行至此------------------------------- " + url);

    }

    public String getH5AppWxProgramBackUrl() {
        return h5AppWxProgramBackUrl;
    }

    public String getH5AppWxProgramUrl() {
        return h5AppWxProgramUrl;
    }

    public String getAlipayUrl() {
        return alipayUrl;
    }

    /**
     * Called by the page with a target URL. When online, or when the target is a home page, the
     * URL becomes backUrl and a back press runs on the UI thread, popping the top page and loading
     * backUrl on the remaining stack. Offline with any other target, nothing happens. backUrl is
     * kept afterwards, so later presses that pop a page load it again.
     */
    @Override

    public void back(String url) {
        if (NetworkUtil.isNetworkConnected(this) || url.contains("front_page_index")) {
            backUrl = url;
            Log.e(TAG, "jsBack: " + backUrl);
            Log.e(TAG, "jsBack: " + "二号标记");
            runOnUiThread(() -> {
                goBack();
            });
        } else {
            Log.e(TAG, "jsBack: " + "无网络之处理，到此1号标记");
        }
    }

    public String getWechatServerUrl() {
        return wechatServerUrl;
    }

    /**
     * Reads the cache size text from CacheUtil; the exact text "0K" counts as nothing to clear and
     * only shows a toast. Otherwise a dialog that ignores touches outside it offers to clear and
     * passes the size text on for the result toast.
     */
    @Override

    public void cookieClear(String param) throws Exception {
        String cacheSize = CacheUtil.getCacheSize(getApplicationContext());
        Log.e(TAG, "jsCookieClear: " + cacheSize + "清理缓存");
        if (cacheSize.equals("0K")) {
            showToast("已经达到最佳状态，无需清理～");
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(CacheUtil.getAppName(this) + "提示您")
                    .setMessage("当前应用缓存：" + cacheSize + "是否清理？")
                    .setPositiveButton("确认", (dialog, which) -> {
                        clearCacheAndNotify(cacheSize, dialog, which);
                    });
            builder.setNegativeButton("取消", (dialog, which) -> {
                dismissDialog(dialog, which);
            });
            AlertDialog dialog = builder.create();
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }
    }

    /**
     * Runs a script in the top WebView that reads id_public_agent_info from the page's
     * localStorage and passes it to the getWebCookie interface. That interface exists only on
     * shop-host pages, so elsewhere the call finds no object. onPageFinished runs this for
     * home-page URLs.
     */
    public void injectCookieScript() {
        MLog.d("tracer: HybridInterface.Bridcallback callback");
        if (webView != null) {
            webView.loadUrl("javascript:(function(){var localStorage = window.localStorage; window.getWebCookie.getPrecmdParaCookie4App(localStorage.getItem('id_public_agent_info'))})()");
        }
        MLog.d("tracergetLocalStorageUserKey");
    }

    /**
     * Handles three kinds of result in order: QR scans, share SDK results and the file chooser. A
     * null intent or a missing SCAN_RESULT under the scan code returns before the share SDK
     * forwarding below is reached.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {

        super.onActivityResult(requestCode, resultCode, intent);

        if (requestCode == AppConstants.SCAN_REQUEST_CODE) {
            if (intent == null) {
                return;
            }
            Object parcelableExtra = intent.getParcelableExtra("SCAN_RESULT");
            if (parcelableExtra == null) {
                return;
            }
            HmsScanBase hmsScan = (HmsScan) intent.getParcelableExtra("SCAN_RESULT");
            if (hmsScan != null) {
                Log.d(TAG, "扫描结果：" + hmsScan.originalValue);
                Log.d(TAG, "jsScanMethod: " + scanCallbackName);
                // JSONObject.quote wraps the text in double quotes and escapes it, so scanning
                // ab"c calls the stored function as name("ab\"c").
                String scanText = hmsScan.originalValue;
                if (!TextUtils.isEmpty(scanText)) {
                    // 扫描内容以转义后的字符串字面量传入页面
                    webView.evaluateJavascript("javascript:" + scanCallbackName + "(" + JSONObject.quote(scanText) + ")", null);
                }
            }


        }
        UMShareAPI.get(HomeBaseActivity.this).onActivityResult(requestCode, resultCode, intent);
        // Request 606 is the file chooser. RESULT_OK delivers the returned data Uri or, when the
        // picker returned none, the pending Uri held by ImagePicker. RESULT_CANCELED delivers an
        // empty array, so the page sees no file chosen. The callback is cleared afterwards so the
        // next chooser starts with its own.
        if (requestCode == 606) {
            if (this.uploadCallback == null) {
                return;
            }
            if (resultCode == RESULT_OK) {
                Uri data = null;
                if (intent != null) {
                    data = intent.getData();
                }
                if (data != null) {
                    this.uploadCallback.onReceiveValue(new Uri[]{data});
                } else {
                    Uri pendingUri = ImagePicker.getPendingUri();
                    if (pendingUri != null) {
                        this.uploadCallback.onReceiveValue(new Uri[]{pendingUri});
                    }
                }
            } else if (resultCode == RESULT_CANCELED) {
                this.uploadCallback.onReceiveValue(new Uri[0]);
            }
            this.uploadCallback = null;
        }
    }

    /**
     * In order: go back inside the top WebView if it has history; with an empty stack defer to the
     * system; offline on a non-home top page, ignore the press. On a single page or a home page,
     * the first press shows a toast and a second within 2000 ms dismisses the presentation and
     * finishes. Otherwise the top page is popped and destroyed; with three pages, index 2 goes,
     * index 1 becomes webView, and a stored backUrl then loads as a new top page.
     */
    @Override
    public void onBackPressed() {

        if (this.webView != null && this.webView.canGoBack()) {
            this.webView.goBack();
            return;
        }
        int childCount = this.webContainer.getChildCount();
        if (childCount == 0) {
            super.onBackPressed();
            return;
        }
        Uri uri = Uri.parse(((WebView) this.webContainer.getChildAt(childCount - 1)).getUrl());
        if (!uri.getPath().contains("front_page_index") && !NetworkUtil.isNetworkConnected(this)) {
            Log.d(TAG, "onBackPressed: " + "为了更好的体验，请您排查本地网络问题！");
            return;
        }
        if (childCount == 1 || (uri.getPath() != null && uri.getPath().contains("front_page_index"))) {
            if (System.currentTimeMillis() - this.lastBackPressTime > 2000) {
                Log.e(TAG, "onBackPressed: " + "用户点击退出键");
                Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
                this.lastBackPressTime = System.currentTimeMillis();
                return;
            }
            if (presentation != null) {
                presentation.dismiss();
                Log.e(TAG, "presentation: dismiss");
            }
            finish();
            Log.e(TAG, "onBackPressed: " + "退出程序");

        } else if (childCount > 1) {
            Log.e(TAG, "onBackPressed: childCount>1");

            if (this.urlHistory.size() > 1) {
                urlHistory.remove(urlHistory.size() - 1);
            }

            WebView closedPage = (WebView) this.webContainer.getChildAt(childCount - 1);
            this.webContainer.removeViewAt(childCount - 1);
            closedPage.destroy();
            this.webView = (WebView) this.webContainer.getChildAt(childCount - 2);
            if (!backUrl.equals("undefined") && this.webContainer.getChildCount() > 0) {
                loadWebPage(backUrl);
            }

        } else {
            super.onBackPressed();
        }
    }

    /**
     * Both error layouts act as retry buttons that rerun checkNetworkAndLoad.
     */
    @Override

    public void onClick(View view) {
        if (view.getId() == R.id.net_error_layout || view.getId() == R.id.server_error_layout) {
            showToast("尝试刷新");
            checkNetworkAndLoad();
        }
    }

    /**
     * Unregisters the WeChat receiver, destroys only the top WebView held in webView, and
     * dismisses any presentation.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterWxReceiver();
        if (this.webView != null) {
            this.webContainer.removeView(this.webView);
            this.webView.removeAllViews();
            this.webView.destroy();
        }
        if (presentation != null) {
            presentation.dismiss();
            Log.e(TAG, "presentation: dismiss");
        }
    }

    /**
     * Starts the QR scanner only for SCAN_PERMISSION_REQUEST_CODE with both requested permissions
     * granted; results for other codes, such as the PermissionsUtil request, and any denial end
     * here. The scanner is limited to QR codes and reports to onActivityResult under
     * SCAN_REQUEST_CODE.
     */
    @Override

    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (permissions == null || grantResults == null || grantResults.length < 2 || grantResults[0] != PackageManager.PERMISSION_GRANTED || grantResults[1] != PackageManager.PERMISSION_GRANTED || requestCode != AppConstants.SCAN_PERMISSION_REQUEST_CODE) {
            return;
        }
        ScanUtil.startScan(this, AppConstants.SCAN_REQUEST_CODE, new HmsScanAnalyzerOptions.Creator().setHmsScanTypes(HmsScanBase.QRCODE_SCAN_TYPE).create());
    }

    @Override
    public void onResume() {
        super.onResume();
        registerWxReceiver();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    public String getParameterTransfer() {
        return parameterTransfer;
    }

    /**
     * Sends the stored cmdParaCookie to the page function named pushMethod on the UI thread;
     * nothing is sent when no cookie is stored or no page exists.
     */
    @Override

    public void appCookie(String pushMethod) {
        Log.d(TAG, "pushMethod" + pushMethod);
        if (!TextUtils.isEmpty(AppPreferences.getInstance(HomeBaseActivity.this).getCmdParaCookie())) {
            if (getWebView() == null) {
                Log.e("透传值传送", "异常");
            } else {
                if (pushMethod == null) {
                    Log.d(TAG, "pushMethod为空");
                }
                Log.d(TAG, "pushMethod为:" + pushMethod);
                Log.d(TAG, "getParameterTransfer:------------开始------------------------");
                runOnUiThread(() -> {
                    evaluateJsWithToken(pushMethod);
                });
                Log.d(TAG, "getParameterTransfer:------------结束------------------------");
            }
        }
    }

    public SharedPreferences getTransferPreferences() {
        return transferPreferences;
    }

    /**
     * Asks for storage, camera and phone-state permissions through PermissionsUtil. On grant, push
     * and analytics start only when both keys are non-empty, which lets scan() reuse this with
     * nulls just to request permissions; denial does nothing.
     */
    public void requestStoragePermissions(final String appKey, final String pushSecret) {
        PermissionsUtil.getInstance().requestPermissions(this, new PermissionCallback() {
            @Override
            public void onGranted(String[] grantedList) {
                Log.d("权限", "permissionGranted: ");
                if (!TextUtils.isEmpty(appKey) && !TextUtils.isEmpty(pushSecret)) {
                    initUmeng(appKey, pushSecret);
                }
            }

            @Override
            public void onDenied(String[] deniedList) {
            }
        }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE);

    }

    /**
     * Shares a fixed test link with the launcher icon to WeChat friends, reporting through
     * umShareListener.
     */
    public void shareWeixin(View v) {
        UMWeb web = new UMWeb("https://www.baidu.com");
        web.setTitle("测试");//标题
        web.setDescription("测试分享");//描述
        UMImage thumb = new UMImage(this, R.mipmap.ic_launcher);
        //缩略图
        web.setThumb(thumb);  //缩略图
        new ShareAction(HomeBaseActivity.this).withMedia(web)
                .setPlatform(SHARE_MEDIA.WEIXIN)
                .setCallback(umShareListener)
                .share();
    }

    public void scan(View v) {

    }

    /**
     * Opens the dual-screen presentation with a fixed address rather than sharing anything.
     */
    public void shareWeixinCircle(View v) {
        showPresentation("https://blog.example/article/details/78672671");
    }

    public void shareQQ(View view) {

    }

    @Override

    public void aliSign(String param) {

    }

    @Override

    public void weChatSign(String param) {
    }

    public LinearLayout getServerErrorLayout() {
        return serverErrorLayout;
    }

    public String getDualScreenUrl() {
        return dualScreenUrl;
    }

    public String getCurrentPageUrl() {
        return currentPageUrl;
    }

    //清除登录数据与推送别名，延迟后清空应用数据
    @Override
    public void exitLogin(String param) {
        // Clears the login token and the stored transfer parameter, and sets wxCodeI to false so
        // WxLoginReceiver acts on the next login broadcast.
        SharedPreferences preferences = getApplicationContext().getSharedPreferences("parametertransferSp", MODE_PRIVATE);
        AppPreferences.getInstance(HomeBaseActivity.this).setCmdParaCookie(null);
        SharedPreferences.Editor preferencesEdit = preferences.edit();
        preferencesEdit.putString("parameter_transfer", "");
        preferencesEdit.apply();

        SharedPreferences sp2 = getApplicationContext().getSharedPreferences("WX_CODE", MODE_PRIVATE);
        SharedPreferences.Editor preferencesEdit2 = sp2.edit();
        preferencesEdit2.putBoolean("wxCodeI", false);
        preferencesEdit2.apply();

        String root = "/data/data/" + getApplicationContext().getPackageName();
        String s = root + "/shared_prefs";
        File sharePrefFile = new File(s);

        // Resetting the login URL to "undefined" sends later checkNetworkAndLoad calls down the
        // presenter path instead of reopening the old login page.
        AppPreferences.getInstance(HomeBaseActivity.this).setLoginUrl("undefined");
        final String idSns = AppPreferences.getInstance(HomeBaseActivity.this).getIdSns();
        final String nickName = AppPreferences.getInstance(HomeBaseActivity.this).getNickName();
        // The alias is deleted unless both stored values are still "undefined"; the callback
        // resets both to "undefined" whatever the outcome, which restores that skip condition for
        // the next logout.
        if (!(idSns.equals("undefined") && nickName.equals("undefined"))) {
            pushAgent.deleteAlias(idSns, nickName, new UTrack.ICallBack() {
                @Override
                public void onMessage(boolean success, String message) {
                    AppPreferences.getInstance(HomeBaseActivity.this).setIdSns("undefined");
                    AppPreferences.getInstance(HomeBaseActivity.this).setNickName("undefined");
                    Log.e(TAG, "onMessage: 删除别名成功：" + AppPreferences.getInstance(HomeBaseActivity.this).getIdSns());
                    Log.e(TAG, "onMessage: " + success + message);
                }
            });
        }


        CacheUtil.clearAppCache(getApplicationContext());
        Log.e(TAG, "jsExitLogin: " + "clearcookie");
        Toast toast = Toast.makeText(HomeBaseActivity.this, "即将抹除用户操作痕迹，注销后您将无法接收到消息通知，请您重新进入应用。", Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
        // The rest of the cleanup runs in MainHandler after LOGOUT_DELAY_MS, while the centred
        // toast stays on screen.
        mainHandler.sendEmptyMessageDelayed(AppConstants.MSG_LOGOUT, AppConstants.LOGOUT_DELAY_MS);//延迟发送消息

    }

    public PushAgent getPushAgent() {
        return pushAgent;
    }

    public WebView getWebView() {
        return this.webView;
    }

    public static String getLogTag() {
        return TAG;
    }

    /**
     * Subclass hook, called at the end of initData with the same bundle.
     */
    public abstract void initHomeData(Bundle bundle);

    /**
     * The notifyJsBridge methods forward bridge events to JsBridgeUtil together with this
     * activity.
     */
    @Override
    public void notifyJsBridgeReady() {
        JsBridgeUtil.notifyJsBridgeReady(this);
    }

    @Override
    public void notifyJsBridgeClosed() {
        JsBridgeUtil.notifyJsBridgeClosed(this);
    }

    @Override
    public void notifyJsBridgeMessage(String message) {
        JsBridgeUtil.notifyJsBridgeMessage(this, message);
    }

    @Override
    public void notifyJsBridgeEvent(String event) {
        JsBridgeUtil.notifyJsBridgeEvent(this, event);
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }

    /**
     * Calls the page function method with the app's version name as a quoted string, so method
     * onVer with version 2.3.1 evaluates javascript:onVer('2.3.1'); skipped when no page is
     * loaded.
     */
    @Override
    public void appVersion(String method) {
        if (getWebView() == null) {
            return;
        }
        String js = "javascript:" + method + "('" + AppUtil.getVersionName(this) + "')";
        runOnUiThread(() -> getWebView().evaluateJavascript(js, null));
    }

    @Override
    public void notifyJsBridgeResult(String json) {
        JsBridgeUtil.notifyJsBridgeResult(this, json);
    }

    @Override
    public void notifyJsBridgePair(String event, String json) {
        JsBridgeUtil.notifyJsBridgePair(this, event, json);
    }

    /**
     * Handles the WeChat sign-in broadcast registered in registerWxReceiver. When the wxCodeI
     * preference is false, which is its default and what exitLogin sets, it loads the code from
     * WX_SP and the transfer parameter from parametertransferSp into this activity and asks the
     * presenter to log in with them; when true, the broadcast is ignored.
     */
    public class WxLoginReceiver extends BroadcastReceiver {
        private WxLoginReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {

            SharedPreferences sp = getSharedPreferences("WX_CODE", MODE_PRIVATE);
            boolean status = sp.getBoolean("wxCodeI", false);
            if (!status) {
                SharedPreferences sp2 = HomeBaseActivity.this.getApplicationContext().getSharedPreferences("WX_SP", MODE_PRIVATE);
                setWxCode(sp2.getString("code", ""));
                setTransferPreferences(HomeBaseActivity.this.getApplicationContext().getSharedPreferences("parametertransferSp", MODE_PRIVATE));
                setParameterTransfer(readTransferPreferences(HomeBaseActivity.this).getString("parameter_transfer", ""));
                Log.e(TAG, "-------code--------" + !TextUtils.isEmpty(readWxCode(HomeBaseActivity.this)));

                readPresenter(HomeBaseActivity.this).loginWithCode(readWxCode(HomeBaseActivity.this), getParameterTransfer());//微信登录
            }
        }
    }

    /**
     * Handles page lifecycle, request interception and URL routing for every WebView created by
     * loadWebPage.
     */
    public class WebPageClient extends WebViewClient {

        /**
         * All the show methods toast statusMessage, so callers set that field to the wanted text
         * before posting one of them.
         */
        private void showOrderProcessing() {
            HomeBaseActivity.this.showToast(statusMessage);
        }

        private void showPayFailed() {
            HomeBaseActivity.this.showToast(statusMessage);
        }

        private void showRepeatRequest() {
            HomeBaseActivity.this.showToast(statusMessage);
        }

        private void showPayCancelled() {
            HomeBaseActivity.this.showToast(statusMessage);
        }

        private void showNetworkError() {
            HomeBaseActivity.this.showToast(statusMessage);
        }

        private void showPayUnknown() {
            HomeBaseActivity.this.showToast(statusMessage);
        }

        private void showPaySuccess() {
            HomeBaseActivity.this.showToast(statusMessage);
        }

        private static void loadRedirectUrl(WebView webView, String url) {
            webView.loadUrl(url);
        }

        /**
         * True when some activity resolves an alipays platform URI, which is how an installed
         * Alipay app is detected here.
         */
        public boolean isAlipayInstalled(Context context) {
            Uri uri = Uri.parse("alipays://platformapi/startApp");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            ComponentName componentName = intent.resolveActivity(context.getPackageManager());
            return componentName != null;
        }

        /**
         * Maps the result code from PayTask's URL interceptor to a message in statusMessage and a
         * toast on the UI thread. Only 9000 navigates: a non-empty return URL loads into the same
         * WebView that started the payment, not as a new stacked page. Unlisted codes do nothing.
         */
        private void handleAlipayResult(WebView webView, H5PayResultModel payResult) {
            Log.e(TAG, "支付宝回调: " + "支付宝返回结果");
            Log.e(TAG, "支付宝返回结果: " + payResult.getResultCode());
            Log.e(TAG, "shouldOverrideUrlLoading:" + payResult.getReturnUrl());
            String redirectUrl = payResult.getReturnUrl();
            Log.e(TAG, "result_alipayurl1: " + redirectUrl);
            switch (payResult.getResultCode()) {
                case "9000":
                    Log.e(TAG, "result.getResultCode(): " + payResult.getResultCode());
                    Log.e(TAG, "url1: " + redirectUrl);
                    statusMessage = "支付成功！";
                    runOnUiThread(() -> {
                        showPaySuccess();
                    });
                    if (!TextUtils.isEmpty(redirectUrl)) {
                        Log.e(TAG, "支付成功重定向URL为: " + redirectUrl);
                        runOnUiThread(() -> {
                            loadRedirectUrl(webView, redirectUrl);
                        });
                    }
                    break;
                case "8000":
                    statusMessage = "订单正在处理，请稍候～";
                    Log.e(TAG, "shouldOverrideUrlLoading: " + "订单正在处理...");
                    runOnUiThread(() -> {
                        showOrderProcessing();
                    });
                    break;
                case "4000":
                    statusMessage = "支付失败了～";
                    Log.e(TAG, "shouldOverrideUrlLoading: " + "支付失败");
                    runOnUiThread(() -> {
                        showPayFailed();
                    });
                    break;
                case "5000":
                    statusMessage = "用户重复请求";
                    Log.e(TAG, "shouldOverrideUrlLoading: " + "用户重复请求");
                    runOnUiThread(() -> {
                        showRepeatRequest();
                    });
                    break;
                case "6001":
                    statusMessage = "您取消了支付";
                    Log.e(TAG, "shouldOverrideUrlLoading: " + "用户中途取消");
                    runOnUiThread(() -> {
                        showPayCancelled();
                    });
                    Log.e(TAG, "取消支付之后的URL: " + payResult.getReturnUrl());
                    break;
                case "6002":
                    statusMessage = "您的网络好像出了点问题～";
                    Log.e(TAG, "shouldOverrideUrlLoading: " + "网络出错");
                    runOnUiThread(() -> {
                        showNetworkError();
                    });
                    break;
                case "6004":
                    statusMessage = "请检测您手机支付环境是否安全";
                    Log.e(TAG, "shouldOverrideUrlLoading: " + "支付结果未知");
                    runOnUiThread(() -> {
                        showPayUnknown();
                    });
                    break;
                default:
                    break;
            }
        }

        /**
         * Cancels the load-timeout message posted by onPageStarted and, for home-page URLs,
         * injects the cookie script so the page's agent id is read.
         */
        @Override
        public void onPageFinished(WebView webView, String url) {
            super.onPageFinished(webView, url);
            Log.i(TAG, "--------------------onPageFinished:------------------");
            Log.e(TAG, "onPageFinished: " + url);
            if (url.contains("front_page_index")) {
                Log.e("tracer:", "shouldOverrideUrlLoading: 起始透传拦截：" + url);
                HomeBaseActivity.this.injectCookieScript();//注入CookieBridge
            }
            mainHandler.removeMessages(AppConstants.HTTP_REQUEST_TIMEOUT);
        }

        /**
         * Posts HTTP_REQUEST_TIMEOUT after PAGE_LOAD_TIMEOUT_MS; if onPageFinished has not removed
         * it by then, MainHandler switches to the secondary load path with a timeout toast. Each
         * start posts another message, and one removeMessages in onPageFinished clears all pending
         * ones.
         */
        @Override
        public void onPageStarted(WebView webView, String url, Bitmap favicon) {
            super.onPageStarted(webView, url, favicon);
            Log.i(TAG, "--------------------------onPageStarted--------------------------------");
            Log.i(TAG, "onPageStarted: " + url);
            mainHandler.sendEmptyMessageDelayed(AppConstants.HTTP_REQUEST_TIMEOUT, AppConstants.PAGE_LOAD_TIMEOUT_MS);//延迟发送消息

        }

        @Override
        public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
            super.onReceivedError(webView, errorCode, description, failingUrl);

        }

        /**
         * Lets the load proceed only when the primary error is one of the listed certificate
         * errors and CertUtil.isTrusted accepts the certificate.
         */
        @Override
        public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {

            if ((sslError.getPrimaryError() == SslError.SSL_DATE_INVALID || sslError.getPrimaryError() == SslError.SSL_EXPIRED || sslError.getPrimaryError() == SslError.SSL_INVALID || sslError.getPrimaryError() == SslError.SSL_UNTRUSTED || sslError.getPrimaryError() == SslError.SSL_IDMISMATCH) && CertUtil.isTrusted(sslError.getCertificate())) {
                sslErrorHandler.proceed();
            }

        }

        /**
         * WebView calls this on a background thread, which is why the blocking OkHttp call below
         * can run here. URLs the asset loader knows are answered from it when it returns a
         * response; a null response falls through to the checks below.
         */
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest webResourceRequest) {

            String url = webResourceRequest.getUrl().toString();
            if (readResourceCache(HomeBaseActivity.this).hasAsset(url)) {
                Log.d(TAG, "shouldInterceptRequest2: " + "资源命中");
                WebResourceResponse response = readResourceCache(HomeBaseActivity.this).openAsset(getApplicationContext(), url);
                if (response != null) {
                    return response;
                }
            }
            // Requests with this payment-gateway prefix are re-sent as an empty-body POST with
            // currentPageUrl as Referer, and the body is streamed back with a null MIME type and
            // the content-encoding header, defaulting to utf-8, as its charset. Any exception
            // returns null, so the WebView fetches the URL itself.
            if (webResourceRequest.getUrl().toString().startsWith("https://wx.tenpay.com/cgi-bin/mmpayweb-bin/checkmweb?prepay_id")) {//微信网关处理

                try {
                    OkHttpClient httpClient = new OkHttpClient();
                    String url1 = webResourceRequest.getUrl().toString().trim();

                    Log.i(TAG, "shouldInterceptRequest1: " + url1);
                    FormBody formBody = new FormBody.Builder().build();
                    Request request1 = new Request.Builder()
                            .url(url1)
                            .addHeader("Referer", readCurrentPageUrl(HomeBaseActivity.this))
                            .post(formBody)
                            .build();

                    Response response = httpClient.newCall(request1).execute();
                    Log.i(TAG, "shouldInterceptRequest3: " + request1);

                    WebResourceResponse resourceResponse = new WebResourceResponse(null,
                            response.header("content-encoding", "utf-8"),
                            response.body().byteStream()
                    );

                    return resourceResponse;

                } catch (Exception e) {
                    return null;
                }
            }

            return super.shouldInterceptRequest(webView, webResourceRequest);
        }

        @Override
        public boolean shouldOverrideKeyEvent(WebView webView, KeyEvent keyEvent) {
            return super.shouldOverrideKeyEvent(webView, keyEvent);
        }

        /**
         * Claims every navigation by returning true and routes each URL itself: tel and WeChat pay
         * links go to external apps, other schemes that are neither http nor alipay are dropped,
         * the permission-denied page posts the server-error message, Alipay schemes and QR links
         * launch the Alipay app, and PayTask gets a chance to intercept payment URLs. Anything
         * left opens as a new stacked page, except the mapi gateway pages checked below, which
         * load in place when Alipay is installed.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {

            Log.e(TAG, "重定向URL " + url);
            // The hit test is taken from the top page held in webView, not from the WebView passed
            // in.
            WebView.HitTestResult hitTestResult = readWebView(HomeBaseActivity.this).getHitTestResult();
            if (!TextUtils.isEmpty(url) && hitTestResult == null) {
                return true;
            }
            // Once onReceivedError has set the flag, navigating offline to anything but the
            // logged-in home page posts MSG_PAGE_ERROR, which reruns checkNetworkAndLoad; the
            // routing below still continues.
            if (readErrorFlag(HomeBaseActivity.this)) {
                if (!NetworkUtil.isNetworkConnected(HomeBaseActivity.this)) {
                    Log.e(TAG, "shouldOverrideUrlLoading: " + "起始拦截：" + url);
                    if (!url.contains("front_page_index.html?type_from_login=101")) {//排除首页
                        Log.e(TAG, "shouldInterceptRequest: 网络出现异常情况，对暴露URL进行覆盖：" + url);
                        Log.e(TAG, "HOME_URL_PATH: " + url.contains("front_page_index") + "url.contains(.png):" + url.contains(".png"));
                        readMainHandler(HomeBaseActivity.this).sendEmptyMessage(AppConstants.MSG_PAGE_ERROR);
                    }
                }
            }
            if (url.startsWith("tel:")) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
                return true;
            } else if (url.startsWith("weixin://wap/pay?")) {
                // The toast appears only when the shared WeChat API object exists and reports
                // WeChat missing; the view intent is started in both cases.
                if (WxApiHolder.api != null && !WxApiHolder.api.isWXAppInstalled()) {
                    Toast.makeText(HomeBaseActivity.this, "请先安装微信", Toast.LENGTH_LONG).show();
                }
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                startActivity(intent);
                return true;
            } else if (!url.startsWith("http") && !url.startsWith("alipay")) {
                return true;
            } else {
                if (url.startsWith("https://error.portal.example/404_permission_denied.html")) {
                    readMainHandler(HomeBaseActivity.this).sendEmptyMessage(AppConstants.HTTP_SERVER_ERROR);
                    return true;
                }
                // If starting the Alipay app throws, for example because no activity handles the
                // scheme, a dialog offers the Alipay download page.
                if (url.startsWith("alipays:") || url.startsWith("alipay")) {
                    try {
                        Log.e(TAG, "alipaystesturl: " + url);
                        startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
                    } catch (Exception unused) {
                        new AlertDialog.Builder(HomeBaseActivity.this).setMessage("未检测到支付宝客户端，请安装后重试。").setPositiveButton("立即安装", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                Uri parse = Uri.parse("https://d.alipay.com");
                                startActivity(new Intent("android.intent.action.VIEW", parse));

                            }
                        }).setNegativeButton("取消", null).show();
                    }
                    return true;
                }
                if (url.startsWith("https://qr.alipay.com/")) {
                    String encode;
                    Intent intent2 = new Intent("android.intent.action.VIEW");
                    try {
                        // The QR link is URL-encoded so characters such as : and / become %3A and
                        // %2F, letting the whole link travel as the single qrcode parameter of the
                        // alipays URI.
                        encode = URLEncoder.encode(url, "UTF-8");
                        Uri parse = Uri.parse("alipays://platformapi/startapp?saId=10000007&qrcode=" + encode);
                        intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent2.setData(parse);
                        startActivity(intent2);
                    } catch (Exception e) {
                        e.printStackTrace();
                        new AlertDialog.Builder(HomeBaseActivity.this).setMessage("未检测到支付宝客户端，请安装后重试。").setPositiveButton("立即安装", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                Uri parse2 = Uri.parse("https://d.alipay.com");
                                startActivity(new Intent("android.intent.action.VIEW", parse2));
                            }
                        }).setNegativeButton("取消", null).show();
                    }
                    return true;
                } else if (!new PayTask(HomeBaseActivity.this).payInterceptorWithUrl(url, true, payResult -> {
                    handleAlipayResult(webView, payResult);

                })) {
                    if (url.startsWith("https://mapi.alipay.com/")) {
                        if (!isAlipayInstalled(HomeBaseActivity.this)) {
                            new AlertDialog.Builder(HomeBaseActivity.this).setMessage("未检测到支付宝客户端，请安装后重试。").setPositiveButton("立即安装", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    Uri parse = Uri.parse("https://d.alipay.com");
                                    startActivity(new Intent("android.intent.action.VIEW", parse));
                                }
                            }).setNegativeButton("取消", null).show();
                        } else {
                            webView.loadUrl(url);
                        }
                    } else {
                        loadWebPage(url);
                    }
                    Log.e(TAG, "加载的URL: " + url);
                }
                return true;
            }
        }

        /**
         * Marks errorOccurred whether or not the device is online; only when offline does it also
         * post HTTP_NOT_FOUND, which makes MainHandler retry through the primary load path. This
         * callback also fires for failed subresources, so one broken image can set the flag.
         */
        @TargetApi(21)
        @Override
        public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
            super.onReceivedError(webView, webResourceRequest, webResourceError);
            Log.e(TAG, "onReceivedError: " + webResourceError);
            if (!NetworkUtil.isNetworkConnected(HomeBaseActivity.this)) {
                readMainHandler(HomeBaseActivity.this).sendEmptyMessage(AppConstants.HTTP_NOT_FOUND);
                writeErrorFlag(HomeBaseActivity.this, true);
                Log.d(TAG, "onReceivedError: " + "网络错误！" + webResourceError);
            } else {
                if (NetworkUtil.isNetworkConnected(HomeBaseActivity.this)) {
                    writeErrorFlag(HomeBaseActivity.this, true);
                    Log.d(TAG, "onReceivedError: " + "服务器异常！" + webResourceError.toString());
                }
            }
        }
    }

    /**
     * Routes file uploads to the image picker; returning true commits to calling the callback
     * later. The JavaScript dialog handlers return false, leaving alerts, confirms and prompts to
     * WebView's default handling.
     */
    public class WebChromeHandler extends WebChromeClient {
        private WebChromeHandler() {
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> valueCallback, FileChooserParams fileChooserParams) {
            HomeBaseActivity.openFileChooserFor(HomeBaseActivity.this, valueCallback);
            return true;
        }

        @Override
        public boolean onJsAlert(WebView webView, String url, String message, JsResult jsResult) {
            return false;
        }

        @Override
        public boolean onJsConfirm(WebView webView, String url, String message, JsResult jsResult) {
            return false;
        }

        @Override
        public boolean onJsPrompt(WebView webView, String url, String message, String defaultValue, JsPromptResult jsPromptResult) {
            return false;
        }
    }

    /**
     * Processes the message codes posted across this class on the looper of the thread that
     * created it, and does nothing once the weakly held activity has been collected. Each case
     * removes further queued messages with the same code, so a burst of identical posts acts only
     * once.
     */
    public final class MainHandler extends Handler {
        private final WeakReference<HomeBaseActivity> mActivity;

        private MainHandler(HomeBaseActivity homeBaseActivity) {
            super();
            this.mActivity = new WeakReference<>(homeBaseActivity);
        }

        @Override
        public void handleMessage(Message message) {

            HomeBaseActivity activity = this.mActivity.get();
            super.handleMessage(message);
            if (activity != null) {
                switch (message.what) {
                    // Network loss: returns to the primary path, where checkNetworkAndLoad shows
                    // netErrorLayout while the device is still offline.
                    case AppConstants.HTTP_NOT_FOUND:
                        writePrimaryPage(HomeBaseActivity.this, true);
                        Log.i(HomeBaseActivity.getLogTag(), "handleMessage: 本机网络异常～");
                        triggerPageCheck(HomeBaseActivity.this);//处理 页面确认
                        readMainHandler(HomeBaseActivity.this).removeMessages(AppConstants.HTTP_NOT_FOUND);
                        return;
                    // Only switches to the secondary path and shows a toast; the next retry or
                    // error check then uses serverErrorLayout.
                    case AppConstants.HTTP_REQUEST_TIMEOUT:
                        writePrimaryPage(HomeBaseActivity.this, false);
                        showToast("请求超时～");
                        Log.e(HomeBaseActivity.getLogTag(), "handleMessage: 请求超时");
                        readMainHandler(HomeBaseActivity.this).removeMessages(AppConstants.HTTP_REQUEST_TIMEOUT);
                        return;
                    case AppConstants.HTTP_SERVER_ERROR:
                        writePrimaryPage(HomeBaseActivity.this, false);
                        Log.e(HomeBaseActivity.getLogTag(), "handleMessage: 服务器走丢了");
                        if (readServerErrorLayout(HomeBaseActivity.this) != null) {
                            readServerErrorLayout(HomeBaseActivity.this).setVisibility(View.VISIBLE);
                        }
                        readMainHandler(HomeBaseActivity.this).removeMessages(AppConstants.HTTP_SERVER_ERROR);
                        return;
                    case AppConstants.MSG_CLEAR_WEB_CACHE:
                        Log.e(HomeBaseActivity.getLogTag(), "清除webView缓存");
                        readWebView(HomeBaseActivity.this).clearCache(true);
                        readMainHandler(HomeBaseActivity.this).removeMessages(AppConstants.MSG_CLEAR_WEB_CACHE);
                        return;
                    // Only marks the primary path active; no reload is started here.
                    case AppConstants.MSG_IDLE_REFRESH:
                        writePrimaryPage(HomeBaseActivity.this, true);
                        Log.e(HomeBaseActivity.getLogTag(), "handleMessage: 长时间不操作，刷新");
                        readMainHandler(HomeBaseActivity.this).removeMessages(AppConstants.MSG_IDLE_REFRESH);
                        return;
                    // message.obj must be the result map of the Alipay auth call; success needs
                    // status 9000 and code 200, and the auth code is then bound through the
                    // presenter.
                    case AppConstants.MSG_ALIPAY_AUTH_RESULT:
                        AuthResult authResult = new AuthResult((Map) message.obj, true);
                        if (TextUtils.equals(authResult.getResultStatus(), "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
                            Log.e(HomeBaseActivity.getLogTag(), "支付宝授权成功: " + authResult);
                            String token = authResult.getAuthCode();
                            readPresenter(HomeBaseActivity.this).bindAlipayAuth(token);//支付宝授权
                        } else {
                            showToast("支付宝授权失败");
                        }
                        readMainHandler(HomeBaseActivity.this).removeMessages(AppConstants.MSG_ALIPAY_AUTH_RESULT);
                        return;
                    // Opens the WeChat server URL as a new stacked page.
                    case AppConstants.MSG_WECHAT_LOGIN_PAGE:
                        Log.e(HomeBaseActivity.getLogTag(), "handleMessage:WECHATMSGSERVER " + readCurrentPageUrl(HomeBaseActivity.this));
                        loadWebPage(readWechatServerUrl(HomeBaseActivity.this));
                        readMainHandler(HomeBaseActivity.this).removeMessages(AppConstants.MSG_WECHAT_LOGIN_PAGE);
                        return;
                    case AppConstants.MSG_PAGE_ERROR:
                        Log.e(HomeBaseActivity.getLogTag(), "handleMessage:页面出错！ ");
                        triggerPageCheck(HomeBaseActivity.this);//处理 页面确认
                        readMainHandler(HomeBaseActivity.this).removeMessages(AppConstants.MSG_PAGE_ERROR);
                        return;
                    case AppConstants.MSG_ALIPAY_LOGIN_PAGE:
                        Log.e(HomeBaseActivity.getLogTag(), "支付宝的URL:" + readAlipayUrl(HomeBaseActivity.this));
                        loadWebPage(readAlipayUrl(HomeBaseActivity.this));
                        readMainHandler(HomeBaseActivity.this).removeMessages(AppConstants.MSG_ALIPAY_LOGIN_PAGE);
                        return;
                    case AppConstants.MSG_DUAL_SCREEN:
                        showPresentation(readDualScreenUrl(HomeBaseActivity.this));
                        readMainHandler(HomeBaseActivity.this).removeMessages(AppConstants.MSG_DUAL_SCREEN);
                        return;
                    // Logout cleanup after the delay posted by exitLogin: clears caches, runs a
                    // package-clear shell command whose failure is only printed, deletes the
                    // WebView databases, then reruns checkNetworkAndLoad, which finds the login
                    // URL reset to "undefined".
                    case AppConstants.MSG_LOGOUT:
                        Log.e(HomeBaseActivity.getLogTag(), "注销登录");
                        readWebView(HomeBaseActivity.this).clearCache(true);
                        CacheUtil.clearAppCache(getApplicationContext());
                        CacheUtil.clearWebCache(getApplicationContext());
                        anetwork.channel.cache.a.b();
                        try {
                            Runtime.getRuntime().exec("pm clear " + getApplicationContext().getPackageName());
                            Log.e(HomeBaseActivity.getLogTag(), "清除所有用户数据包括文件夹: " + getApplicationContext().getPackageName());
                        } catch (IOException ioe) {
                            ioe.printStackTrace();
                        }
                        getApplicationContext().deleteDatabase("webview.db");
                        getApplicationContext().deleteDatabase("webviewCache.db");
                        readMainHandler(HomeBaseActivity.this).removeMessages(AppConstants.MSG_LOGOUT);
                        showToast("注销成功！");
                        triggerPageCheck(HomeBaseActivity.this);//处理 页面确认
                        return;
                    default:
                        return;
                }
            }
        }
    }
}
