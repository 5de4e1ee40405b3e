/*
 * Builds GET requests against UrlConstants.SHOP_SERVER_URL for the home screen's backend calls and
 * routes each parsed ReturnDataBean to a matching HomeView callback. Every request is fixed query
 * text plus caller values appended without encoding, sent through HttpRequestUtils.get. The view
 * field set in the constructor is the only instance state, and every success and error path
 * reports to it. weChatAuth is separate: it sends a WeChat SendAuth request through the static
 * WxApiHolder.api.
 */
package com.ixdalio.yiyaohui.ui.main;

import android.text.TextUtils;
import android.util.Log;

import com.quatatia.base.data.bean.ReturnDataBean;
import com.quatatia.base.util.AppPreferences;
import com.quatatia.base.util.HttpUtils.HttpCallback;
import com.quatatia.base.util.HttpUtils.HttpRequestUtils;
import com.ixdalio.yiyaohui.App;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.commonsdk.statistics.common.MLog;

import app.urls.UrlConstants;
import views.BaseView;
import wechat.WxApiHolder;

import o0.ActivityHelper;

public class HomePresenter extends ActivityHelper {
    private static final String LOG_TAG = "HomePresenterTAG";
    /**
     * Set once by the constructor and never replaced; getView hands it out typed as BaseView,
     * while the callbacks use its HomeView methods.
     */
    private HomeView view;

    public HomePresenter(HomeView view) {
        this.view = view;
    }

    @Override
    public BaseView getView() {
        return view;
    }

    /**
     * Fetches the Alipay signing data. A network error shows no toast, so the view just keeps
     * waiting.
     */
    public void requestAliSign() {
        // Takes no caller input: the method name and the admin user id of -1 are fixed, so every
        // call requests the same signing data.
        String url = UrlConstants.SHOP_SERVER_URL +
                "weichat_enter_4_app_wholefarm?&" +
                "invoke_method=" +
                "get_ali_sign_4_code&" +
                "id_public_data_admin_user=" +
                "-1";
        Log.d(LOG_TAG, "--------url--------" + url);
        Log.d(LOG_TAG, "--------即将获取到的支付宝专属密钥--------");
        HttpRequestUtils.get(UrlConstants.SHOP_SERVER_URL, url, new HttpCallback() {
            @Override
            public void onSuccess(ReturnDataBean returnData) {
                Log.d(LOG_TAG, "-----后台支付宝专属信息回传-----" + returnData.toString());
                // Only page_content is checked; the sign value is passed to alipayAuth as
                // received, even when empty or null.
                String resultSign = returnData.getSign();
                // A null page_content ends here with a toast, so alipayAuth never receives null
                // content.
                if (returnData.getPage_content() == null) {
                    view.showToast("密钥为空");
                    return;
                }
                view.alipayAuth(resultSign, returnData.getPage_content());
            }

            @Override
            public void onError(Exception e) {
            }
        });
    }

    /**
     * 换取授权信息
     */
    public void requestUserInfo(String code) {
        Log.d(LOG_TAG, "-----获取到的code----" + code);
        // The code is inserted as given, so it must already be URL-safe; admin user id 900 and
        // app_type 5 are fixed, and app_type is the only difference from the no-transfer URL of
        // requestAccessToken, which uses 4.
        String url = UrlConstants.SHOP_SERVER_URL +
                "weichat_enter_4_app_wholefarm?&" +
                "invoke_method=" +
                "app_acquire_user_info&code=" +
                code +
                "&" +
                "id_public_data_admin_user=" +
                "900" +
                "&" +
                "app_type=" +
                "5";
        Log.d(LOG_TAG, "--------url--------" + url);
        Log.d(LOG_TAG, "--------即将获取到的auth_code的地址--------");
        // trim strips leading and trailing whitespace from the assembled URL before it is sent.
        HttpRequestUtils.get(UrlConstants.SHOP_SERVER_URL, url.trim(), new HttpCallback() {
            @Override
            public void onSuccess(ReturnDataBean returnData) {
                Log.d(LOG_TAG, "-----后台支付宝状态信息回传-----" + returnData.toString());
                Log.d(LOG_TAG, "-----后台支付宝状态url-----" + returnData.getUrl());
                Log.d(LOG_TAG, "-----状态码-----" + returnData.getServer_time_current());
                // The whole bean goes to onAlipayLogin unchecked; only the error path shows a
                // toast.
                view.onAlipayLogin(returnData);
            }

            @Override
            public void onError(Exception e) {
                view.showToast("失败");
            }
        });
    }

    /**
     * 请求主页 - 版本检查
     */
    public void loadHomePage(String pre_cmd_para_cookie_4_app, String id_public_data_admin_user) {
        // A null or empty admin user id returns before any request, so the view gets neither
        // onVersionChecked nor bindRetryButton.
        if (TextUtils.isEmpty(id_public_data_admin_user)) {
            return;
        }

        String url = UrlConstants.SHOP_SERVER_URL;
        // 拼接地址
        StringBuilder sb = new StringBuilder(url);
        // The cookie parameter is added only when non-empty: with cookie abc and id 900 the query
        // ends in type_4_app=101,201&pre_cmd_para_cookie_4_app=abc&id_public_data_admin_user=900,
        // and without a cookie in type_4_app=101,201&id_public_data_admin_user=900.
        if (TextUtils.isEmpty(pre_cmd_para_cookie_4_app)) {
            // 请求版本号
            sb.append("app_store_mgr?invoke_method=public_page_latest_version_4_all&os_name=android&type_4_app=101,201&id_public_data_admin_user=" + id_public_data_admin_user);
        } else {
            // 请求版本号
            sb.append("app_store_mgr?invoke_method=public_page_latest_version_4_all&os_name=android&type_4_app=101,201&" + "pre_cmd_para_cookie_4_app=" + pre_cmd_para_cookie_4_app + "&id_public_data_admin_user=" + id_public_data_admin_user);
        }

        HttpRequestUtils.get(url, sb.toString(), new HttpCallback() {
            @Override
            public void onSuccess(ReturnDataBean returnData) {
                Log.d(LOG_TAG, "onFinish: " + returnData);
                // A null bean and a network error both end in bindRetryButton, but only the null
                // case shows a toast.
                if (returnData != null) {
                    view.onVersionChecked(returnData);
                } else {
                    // 数据为空
                    view.showToast("主页数据为空");
                    view.bindRetryButton();
                }
            }

            @Override
            public void onError(Exception e) {
                MLog.d("主页数据请求失败！");
                view.bindRetryButton();
            }
        });
    }


    /**
     * Builds one of two user-info URLs that differ only in whether parameter_transfer is included,
     * and forwards the reply to onWeChatLogin.
     */
    public void requestAccessToken(String code, String parameter_transfer) {
        String url = "";
        // With code c1 and no transfer value the query ends in
        // code=c1&id_public_data_admin_user=900&app_type=4; with transfer t1 it becomes
        // code=c1&parameter_transfer=t1&id_public_data_admin_user=900&app_type=4.
        if (TextUtils.isEmpty(parameter_transfer)) {
            url = UrlConstants.SHOP_SERVER_URL + "weichat_enter_4_app_wholefarm?&invoke_method=app_acquire_user_info" +  //拼接接口固定参数
                    "&code=" +            //获取code值,用于获取 accite_token
                    code +                                    // 传入 code值
                    "&" +
                    "id_public_data_admin_user=" +
                    "900" +
                    "&" +
                    "app_type=" +
                    "4";// 指代你的APP类型
        } else {
            url = UrlConstants.SHOP_SERVER_URL + "weichat_enter_4_app_wholefarm?&invoke_method=app_acquire_user_info" +  //拼接接口固定参数
                    "&code=" +            //获取code值,用于获取 accite_token
                    code +                                  // 传入 code值
                    "&parameter_transfer=" +
                    parameter_transfer +                    // 传入完整静默自动登录需要的参数
                    "&" +
                    "id_public_data_admin_user=" +
                    "900" +
                    "&" +
                    "app_type=" +
                    "4";
        }

        Log.d(LOG_TAG, "--------url--------" + url);
        Log.d(LOG_TAG, "--------获取到的access_token的地址--------");
        HttpRequestUtils.get(UrlConstants.SHOP_SERVER_URL, url.trim(), new HttpCallback() {
            @Override
            public void onSuccess(ReturnDataBean returnData) {
                Log.d(LOG_TAG, "-----后台信息回传-----" + returnData);
                view.onWeChatLogin(returnData);
            }

            @Override
            public void onError(Exception e) {
                // Failures are only printed; the view is not told, so no login callback follows.
                e.printStackTrace();
            }
        });
    }

    /**
     * Uses the same app_store_mgr method as loadHomePage but sends msg_type_login, appended last
     * and unencoded, in place of an admin user id.
     */
    public void sendLoginMessage(String msg_type_login) {
        String url = UrlConstants.SHOP_SERVER_URL +
                "app_store_mgr?" +         //指定接口
                "invoke_method=" +    //用于传入调用的接口
                "public_page_latest_version_4_all" +
                "&os_name=android" +      //客户端操作系统
                "&msg_type_login=" +   //消息类型
                msg_type_login;
        MLog.d("------------------------------msg_type_login: url-------------------------" + url);

        HttpRequestUtils.get(UrlConstants.SHOP_SERVER_URL, url, new HttpCallback() {
            @Override
            public void onSuccess(ReturnDataBean returnData) {
                view.onTransferInfo(returnData);
            }

            @Override
            public void onError(Exception e) {
                // On failure only a log line is written and onTransferInfo is not called.
                MLog.d("透传信息传递失败！");
            }
        });
    }

    //微信授权
    public void weChatAuth() {
        // WxApiHolder.api is shared static state. When it is missing, it is rebuilt from the WeChat id
        // that SplashActivity stored from the launch config.
        if (WxApiHolder.api == null) {
            // The third argument asks the WeChat SDK to check the app signature.
            WxApiHolder.api = WXAPIFactory.createWXAPI(App.getContext(), AppPreferences.getInstance(App.getContext()).getWxId(), true);
            Log.e(LOG_TAG, "weChatAuth: 微信对象为空，重新注册");
        }
        SendAuth.Req req = new SendAuth.Req();
        // snsapi_userinfo asks WeChat for permission to read the user's profile, not only for a
        // login code.
        req.scope = "snsapi_userinfo";
        // WeChat echoes the state value back in its auth response; here it carries the stored
        // WeChat app id.
        req.state = AppPreferences.getInstance(App.getContext()).getWxId();
        Log.e(LOG_TAG, "weChatAuth: 开始发送");
        if (WxApiHolder.api != null) {
            WxApiHolder.api.sendReq(req);
        }
    }
}
