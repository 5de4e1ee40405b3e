/*
 * Holds the app's shared constants as public static finals. They cover request codes, a payment
 * domain, a header name, image file extensions, millisecond timeouts, HTTP status codes, handler
 * message codes, a FileProvider authority and a shell command line. Nothing here is computed at
 * run time.
 */
package app.common;

public class AppConstants {

    /**
     * Request codes, and the home screen's handler messages (MSG_). A CODE_ name only repeats its
     * value.
     */
    public static final int SCAN_REQUEST_CODE = 1765;
    public static final int SCAN_PERMISSION_REQUEST_CODE = 5400;

    public static final String ALIPAY_DOMAIN_URL = "https://d.alipay.com";

    public static final int CODE_1766 = 1766;
    public static final int CODE_1394 = 1394;
    public static final int DEBUG_SETTING_DATA = 1233;

    public static final String FRONT_PAGE_INDEX_KEY = "front_page_index";

    /**
     * The header name is in lower case.
     */
    public static final String CONTENT_ENCODING_HEADER = "content-encoding";

    /**
     * Extensions are stored without a leading dot and in lower case.
     */
    public static final String FILE_EXT_H = "h";

    public static final String IMAGE_EXT_GIF = "gif";

    public static final String IMAGE_EXT_JPG = "jpg";

    public static final String IMAGE_EXT_PNG = "png";

    public static final String IMAGE_EXT_JPEG = "jpeg";

    /**
     * Timeouts and delays in milliseconds. For example, 3000L is 3 seconds.
     */
    public static final long TIMEOUT_3000_MS = 3000L;

    /**
     * 5000 ms is 5 seconds.
     */
    public static final long LOGOUT_DELAY_MS = 5000L;

    public static final long TIMEOUT_6000_MS = 6000L;

    /**
     * 12000 ms is 12 seconds.
     */
    public static final long PAGE_LOAD_TIMEOUT_MS = 12000L;

    public static final long TIMEOUT_13000_MS = 13000L;

    /**
     * These are the standard HTTP status codes 404 Not Found, 408 Request Timeout and 500 Internal
     * Server Error.
     */
    public static final int HTTP_NOT_FOUND = 404;

    public static final int HTTP_REQUEST_TIMEOUT = 408;

    public static final int HTTP_SERVER_ERROR = 500;

    public static final int MSG_IDLE_REFRESH = 600;

    public static final int MSG_PAGE_ERROR = 821;

    public static final int MSG_WECHAT_LOGIN_PAGE = 777;

    public static final int MSG_ALIPAY_LOGIN_PAGE = 999;

    public static final int MSG_CLEAR_WEB_CACHE = 583;

    public static final int MSG_DUAL_SCREEN = 2344;

    public static final int MSG_ALIPAY_AUTH_RESULT = 748;

    public static final int MSG_LOGOUT = 4316;

    public static final int CODE_3390 = 3390;

    public static final int CODE_3300 = 3300;

    /**
     * A FileProvider authority must match the one declared for the provider in the manifest
     * exactly, or URI lookup fails.
     */
    public static final String FILE_PROVIDER_AUTHORITY = "com.tencent.sample2.fileprovider";

    /**
     * The command text writes 1 to a sysfs file. It ends with a newline so that a shell reading it
     * from its input runs it.
     */
    public static final String  GPIO_ECHO_COMMAND = "echo 1 > /sys/class/neostra_gpioctl/dev/gpioctl \n";
}
