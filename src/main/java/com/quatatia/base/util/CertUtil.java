/*
 * Accepts a WebView SSL certificate only when its issued-to common name equals the host of
 * SHOP_SERVER_URL.
 */
package com.quatatia.base.util;

import android.net.Uri;
import android.net.http.SslCertificate;

import app.urls.UrlConstants;

/**
 * SSL 证书校验
 */
public class CertUtil {

    /**
     * 证书颁发对象（CN）是商城服务器的主机时才可信；null 不可信
     */
    public static boolean isTrusted(SslCertificate certificate) {
        if (certificate == null || certificate.getIssuedTo() == null) {
            return false;
        }
        String cName = certificate.getIssuedTo().getCName();
        String host = Uri.parse(UrlConstants.SHOP_SERVER_URL).getHost();
        // The comparison ignores case and the name's surrounding spaces; a missing host or name
        // gives false.
        return host != null && cName != null && host.equalsIgnoreCase(cName.trim());
    }
}
