/*
 * A WebView subclass that adds nothing beyond its single Context constructor.
 */
package com.quatatia.base.util;

import android.content.Context;
import android.webkit.WebView;

public class ShuPaiWebView extends WebView {
    public ShuPaiWebView(Context context) {
        super(context);
    }
}
