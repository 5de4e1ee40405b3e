// Stand-in for the Umeng share SDK's PlatformConfig.
package com.umeng.socialize;

/**
 * Keeps the share platforms' app keys for the process.
 */
public class PlatformConfig {
    private static String weixinId;
    private static String weixinSecret;
    private static String wxFileProvider;

    /** Sets the WeChat app id and secret. */
    public static void setWeixin(String id, String secret) {
        weixinId = id;
        weixinSecret = secret;
    }

    /** Sets the FileProvider authority WeChat shares files through. */
    public static void setWXFileProvider(String authority) {
        wxFileProvider = authority;
    }
}
