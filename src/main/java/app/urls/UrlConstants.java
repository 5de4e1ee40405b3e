/*
 * Gathers the URLs, URL fragments and broadcast action names the app shares. The shop server base
 * is read once, when the class is first loaded. The endpoint fragments hold only a path and query,
 * with no host. Several end in an open parameter such as "code=" or "app_type=", so the caller
 * appends the value directly.
 */
package app.urls;

public class UrlConstants {

    /**
     * The shop server every request goes to, read once from the "shop.server" system property so
     * that a run can point it at another machine.
     */
    public static final String SHOP_SERVER_URL = System.getProperty("shop.server", "https://shop-server.example/");

    public static final String ALIPAY_API_URL = "https://mapi.alipay.com/";

    public static final String ALIPAY_QR_URL = "https://qr.alipay.com/";

    /**
     * The scheme URL ends in "qrcode=", so the QR content is appended as the last parameter.
     */
    public static final String ALIPAY_QR_SCHEME_PREFIX = "alipays://platformapi/startapp?saId=10000007&qrcode=";

    public static final String TENPAY_CHECK_URL = "https://wx.tenpay.com/cgi-bin/mmpayweb-bin/checkmweb?prepay_id";

    /**
     * The query starts with "?&", which leaves an empty first parameter before invoke_method.
     */
    public static final String APP_ALI_SIGN_REQUEST = "weichat_enter_4_app_wholefarm?" +
            "&invoke_method=get_ali_sign_4_code&" +
            "id_public_data_admin_user=-1";

    public static final String APP_USER_INFO_REQUEST = "weichat_enter_4_app_wholefarm?" +
            "&invoke_method=app_acquire_user_info&" +
            "code=";

    public static final String APP_TYPE_PARAM_SUFFIX = "&id_public_data_admin_user=&app_type=";

    public static final String PERMISSION_DENIED_URL = "https://pages.example/404_permission_denied.html";

    public static final String UTF8_CHARSET_NAME = "UTF-8";

    /**
     * Broadcast action strings must match exactly between the sender and the receiver's intent
     * filter.
     */
    public static final String ACTION_WECHAT_SIGN_RECEIVED = "com.android.wxSign.RECEIVED_CODE_WECHAT_SIGN";

    public static final String ACTION_DOUBLE_SCREEN_UPDATE_RECEIVED = "com.android.kusa.RECEIVED_CODE_DOUBLE_SCREEN_UPDATA";
}
