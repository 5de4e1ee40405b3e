/*
 * Holds one shared IWXAPI in a public static field; the class itself is never instantiated.
 */
package wechat;

import com.tencent.mm.opensdk.openapi.IWXAPI;

/**
 * 全局唯一的微信 API 对象
 */
public class WxApiHolder {
    public static IWXAPI api;

    private WxApiHolder() {
    }
}
