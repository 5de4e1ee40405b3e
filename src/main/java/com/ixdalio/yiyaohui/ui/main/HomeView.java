/*
 * Declares the callbacks HomePresenter uses on the home screen: starting Alipay authorization,
 * delivering Alipay and WeChat sign-in results, the version check, a server error and the transfer
 * info.
 */
package com.ixdalio.yiyaohui.ui.main;

import com.quatatia.base.data.bean.ReturnDataBean;

import views.BaseView;

/**
 * The home screen as HomePresenter sees it. The callbacks run on the request's thread.
 */
public interface HomeView extends BaseView {
    void alipayAuth(String sign, String pageContent);

    void onAlipayLogin(ReturnDataBean returnData);

    void onVersionChecked(ReturnDataBean returnData);

    void bindRetryButton();

    void onWeChatLogin(ReturnDataBean returnData);

    void onTransferInfo(ReturnDataBean returnData);
}
