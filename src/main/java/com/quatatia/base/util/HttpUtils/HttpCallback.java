/*
 * Declares the two ways a finished request reports back: parsed data or an exception.
 */
package com.quatatia.base.util.HttpUtils;

import com.quatatia.base.data.bean.ReturnDataBean;

public interface HttpCallback {
    //请求完成后的返回回调
    void onSuccess(ReturnDataBean returnDataBean);
    //请求出错后的回调
    void onError(Exception e);
}
