/*
 * Passes launch data unchanged to a SplashView's showSplashData, adding no logic of its own.
 */
package com.ixdalio.yiyaohui.ui.splash;

import com.quatatia.base.data.bean.ReturnDataBean;

public final class SplashUtils {

    public static void bindSplashData(SplashView view, ReturnDataBean returnData) {
        view.showSplashData(returnData);
    }
}
