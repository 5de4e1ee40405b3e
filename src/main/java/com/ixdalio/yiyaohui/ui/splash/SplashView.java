/*
 * Callback through which the splash screen receives the launch data reply.
 */
package com.ixdalio.yiyaohui.ui.splash;

import com.quatatia.base.data.bean.ReturnDataBean;

import views.BaseView;

public interface SplashView extends BaseView {
    void showSplashData(ReturnDataBean returnData);
}
