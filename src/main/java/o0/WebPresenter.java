/*
 * Connects HomeBaseActivity to the shop server. loadPage fetches the version and config and passes
 * them to onVersionChecked on the UI thread. loginWithCode and bindAlipayAuth go through
 * requestUserInfo to onSignedIn, which stores the page and signals the activity through its main
 * handler. A failed version request shows the server error panel through the same handler; a
 * failed sign-in request is only logged.
 */
package o0;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.quatatia.base.activity.HomeBaseActivity;
import com.quatatia.base.data.bean.ReturnDataBean;
import com.quatatia.base.util.AppPreferences;
import com.quatatia.base.util.AppUtil;
import com.quatatia.base.util.HttpUtils.HttpCallback;
import com.quatatia.base.util.HttpUtils.HttpRequestUtils;

import app.common.AppConstants;
import app.urls.UrlConstants;

/**
 * The home page's controller: asks the shop server for the version and config, and for the
 * signed-in page, and hands the answers to the home screen.
 */
public class WebPresenter {
    private static final String TAG = "WebPresenter:";
    private final HomeBaseActivity activity;

    public WebPresenter(HomeBaseActivity activity) {
        this.activity = activity;
    }

    /**
     * 请求主页 - 版本检查，cookie 只在有值时带上
     */
    public void loadPage(String cookie) {
        HttpRequestUtils.get(UrlConstants.SHOP_SERVER_URL, versionRequestUrl(cookie, "900"), new HttpCallback() {
            @Override
            public void onSuccess(ReturnDataBean returnData) {
                // The callback can answer on a worker thread, and onVersionChecked touches the
                // activity's views, so the call is moved to the UI thread.
                activity.runOnUiThread(() -> onVersionChecked(returnData));
            }

            @Override
            public void onError(Exception e) {
                Log.e(TAG, "主页数据请求失败: " + e);
                HomeBaseActivity.readMainHandler(activity).sendEmptyMessage(AppConstants.HTTP_SERVER_ERROR);
            }
        });
    }

    /**
     * The version and config request of the splash and home screens; the cookie only when there
     * is one.
     */
    public static String versionRequestUrl(String cookie, String adminUser) {
        // With cookie "c1" and adminUser "900", the URL ends
        // "...&type_4_app=101,201&pre_cmd_para_cookie_4_app=c1&id_public_data_admin_user=900". A
        // null or empty cookie drops that parameter.
        return UrlConstants.SHOP_SERVER_URL + "app_store_mgr?invoke_method=public_page_latest_version_4_all&os_name=android&type_4_app=101,201"
                + (TextUtils.isEmpty(cookie) ? "" : "&pre_cmd_para_cookie_4_app=" + cookie)
                + "&id_public_data_admin_user=" + adminUser;
    }

    /**
     * On the main thread: offers the upgrade when the server's version differs from the installed
     * one, then loads the main page. Without a main page the server error panel shows.
     */
    public void onVersionChecked(ReturnDataBean returnData) {
        // A null answer, a missing version block or an empty main URL all show the error panel and
        // stop here.
        ReturnDataBean.ZhengshiBanbenBean version = returnData == null ? null : returnData.getZhengshi_banben();
        if (version == null || TextUtils.isEmpty(version.getUrl_main())) {
            HomeBaseActivity.readMainHandler(activity).sendEmptyMessage(AppConstants.HTTP_SERVER_ERROR);
            return;
        }
        String type = version.getType_upgrade();
        // Any difference in version name counts, not only a newer one. parseInt cannot fail here
        // because type is known to be "1" or "2".
        if (("1".equals(type) || "2".equals(type)) && !TextUtils.equals(version.getVersion_name(), AppUtil.getVersionName(activity))) {
            // This only opens the upgrade page; the main page below still loads behind it.
            activity.openUpgradePage(Integer.parseInt(type), version.getUrl_upgrade());
        }
        // Both keys must be present; if either is empty, the permission request is skipped.
        if (!TextUtils.isEmpty(returnData.getUMENG_APPKEY()) && !TextUtils.isEmpty(returnData.getUMENG_APPSECRET())) {
            activity.requestStoragePermissions(returnData.getUMENG_APPKEY(), returnData.getUMENG_APPSECRET());
        }
        activity.loadWebPage(version.getUrl_main());
        // The raw main URL is loaded, while the current-page URL is stored in its
        // AppUtil.formatUrl form.
        activity.setCurrentPageUrl(AppUtil.formatUrl(version.getUrl_main()));
    }

    /**
     * 页面通过 getWebCookie 交回的 pre_cmd_para_cookie_4_app
     */
    public void handleLoginMessage(String cookie) {
        AppPreferences.getInstance(activity).setCmdParaCookie(cookie);
    }

    /**
     * 微信登录：用 code 换取登录页
     */
    public void loginWithCode(String code, String parameterTransfer) {
        // Only parameterTransfer is encoded. Code "c" with transfer "a b" gives
        // "c&parameter_transfer=a%20b".
        requestUserInfo(code + (TextUtils.isEmpty(parameterTransfer) ? "" : "&parameter_transfer=" + Uri.encode(parameterTransfer)), "4", false);
    }

    /**
     * 支付宝授权：用 auth_code 换取登录页
     */
    public void bindAlipayAuth(String authCode) {
        requestUserInfo(authCode, "5", true);
    }

    private void requestUserInfo(String codeParams, String appType, boolean alipay) {
        // The code parameters sit between APP_USER_INFO_REQUEST and APP_TYPE_PARAM_SUFFIX. appType
        // is "4" from loginWithCode and "5" from bindAlipayAuth.
        String url = UrlConstants.SHOP_SERVER_URL + UrlConstants.APP_USER_INFO_REQUEST + codeParams + UrlConstants.APP_TYPE_PARAM_SUFFIX + appType;
        HttpRequestUtils.get(UrlConstants.SHOP_SERVER_URL, url, new HttpCallback() {
            @Override
            public void onSuccess(ReturnDataBean returnData) {
                // This runs on the callback's thread without switching threads; onSignedIn reaches
                // the UI only through handler messages.
                onSignedIn(returnData, alipay);
            }

            @Override
            public void onError(Exception e) {
                // No message is sent to the activity, so a failed sign-in leaves the screen as it
                // was.
                Log.e(TAG, "登录信息请求失败: " + e);
            }
        });
    }

    /**
     * Stores the signed-in page as the login URL and loads it (MSG_ALIPAY_LOGIN_PAGE for Alipay,
     * MSG_WECHAT_LOGIN_PAGE for WeChat). May run on any thread.
     */
    public void onSignedIn(ReturnDataBean returnData, boolean alipay) {
        String url = returnData == null ? null : returnData.getUrl();
        if (TextUtils.isEmpty(url)) {
            Log.e(TAG, "登录页为空");
            return;
        }
        // The URL is saved as the login URL on both paths, before the activity is given its page
        // and message.
        AppPreferences.getInstance(activity).setLoginUrl(url);
        if (alipay) {
            activity.setAlipayUrl(url);
            HomeBaseActivity.readMainHandler(activity).sendEmptyMessage(AppConstants.MSG_ALIPAY_LOGIN_PAGE);
        } else {
            activity.setWechatServerUrl(url);
            HomeBaseActivity.readMainHandler(activity).sendEmptyMessage(AppConstants.MSG_WECHAT_LOGIN_PAGE);
        }
    }

    public void startLoading() {
        activity.showToast("页面加载中...");
    }
}
