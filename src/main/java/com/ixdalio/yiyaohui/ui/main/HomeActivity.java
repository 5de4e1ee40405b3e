/*
 * Extends the base web home screen with sign-in through Alipay and WeChat, delegating network work
 * to a single HomePresenter created on the first createPresenter call. Page requests such as
 * weChatSign, aliSign and parameterTransfer are forwarded to that presenter. Its callbacks either
 * pass results to the base controller or hand work to the main handler, as alipayAuth does with
 * the synchronous Alipay authorization result.
 */
package com.ixdalio.yiyaohui.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.AuthTask;
import com.google.gson.Gson;
import com.quatatia.base.activity.GuideActivity;
import com.quatatia.base.activity.HomeBaseActivity;
import com.quatatia.base.data.bean.ReturnDataBean;

import java.util.Map;

import app.common.AppConstants;
import o0.ActivityHelper;
import wechat.WxApiHolder;

/**
 * The home screen: the base's web page with this app's presenter for sign-in.
 */
public class HomeActivity extends HomeBaseActivity implements HomeView {
    private HomePresenter homePresenter;

    @Override
    public ActivityHelper createPresenter() {
        // Lazy creation makes repeated calls return the same presenter that the sign-in methods
        // below use.
        if (homePresenter == null) {
            homePresenter = new HomePresenter(this);
        }
        return homePresenter;
    }

    /**
     * Opens the guide when SplashActivity handed over guide pictures.
     */
    @Override
    public void initHomeData(Bundle bundle) {
        initBugly();
        registerWechatApp(WxApiHolder.api);
        Bundle extras = getIntent().getExtras();
        // The whole extras bundle is forwarded, so GuideActivity receives the pictures under that
        // key along with every other extra.
        if (extras != null && extras.getSerializable("configuration_picture_yindao") != null) {
            Intent intent = new Intent(this, GuideActivity.class);
            intent.putExtras(extras);
            startActivity(intent);
        }
    }

    @Override
    public void weChatSign(String str) {
        homePresenter.weChatAuth();
    }

    @Override
    public void aliSign(String str) {
        homePresenter.requestAliSign();
    }

    @Override
    public void parameterTransfer(String type, String url) {
        super.parameterTransfer(type, url);
        homePresenter.sendLoginMessage(type);
    }

    /**
     * 支付宝授权在子线程进行，结果交给 MainHandler 的 MSG_ALIPAY_AUTH_RESULT
     */
    @Override
    public void alipayAuth(String sign, String pageContent) {
        // Without a sign the page content is used unchanged; otherwise "&sign=" and the sign are
        // appended, e.g. a=1 with sign s gives a=1&sign=s.
        String authInfo = TextUtils.isEmpty(sign) ? pageContent : pageContent + "&sign=" + sign;
        new Thread(() -> {
            Map<String, String> result = new AuthTask(HomeActivity.this).authV2(authInfo, true);
            Message message = Message.obtain();
            message.what = AppConstants.MSG_ALIPAY_AUTH_RESULT;
            message.obj = result;
            readMainHandler(HomeActivity.this).sendMessage(message);
        }).start();
    }

    @Override
    public void onAlipayLogin(ReturnDataBean returnData) {
        controller.onSignedIn(returnData, true);
    }

    @Override
    public void onWeChatLogin(ReturnDataBean returnData) {
        controller.onSignedIn(returnData, false);
    }

    @Override
    public void onVersionChecked(ReturnDataBean returnData) {
        runOnUiThread(() -> controller.onVersionChecked(returnData));
    }

    @Override
    public void bindRetryButton() {
        // Routes the server error to the main handler, so it is handled on the main thread
        // whichever thread called this.
        readMainHandler(this).sendEmptyMessage(AppConstants.HTTP_SERVER_ERROR);
    }

    /**
     * Keeps the server's msgTypeLogin as the parameter_transfer of the next WeChat sign-in.
     */
    @Override
    public void onTransferInfo(ReturnDataBean returnData) {
        if (returnData == null || returnData.getMsgTypeLogin() == null) {
            return;
        }
        // apply writes to disk in the background, but the in-memory preferences show the new value
        // at once.
        getApplicationContext().getSharedPreferences("parametertransferSp", MODE_PRIVATE).edit()
                .putString("parameter_transfer", new Gson().toJson(returnData.getMsgTypeLogin()))
                .apply();
    }
}
