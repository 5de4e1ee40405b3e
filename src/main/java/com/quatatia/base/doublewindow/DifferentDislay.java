/*
 * Shows a WebView on a secondary display as a Presentation. onCreate inflates the layout and finds
 * the frame. onStart registers with the default EventBus. Each ResultMessage of the dual-screen
 * type carries a URL, and showWebView loads it into a fresh WebView that replaces the previous
 * one. onStop unregisters. The nested receiver only logs and toasts a "url" extra and never
 * reaches the presentation.
 */
package com.quatatia.base.doublewindow;

import android.app.Presentation;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;

import app.common.AppConstants;
import app.common.ResultMessage;

import com.quatatia.base.R;
import com.quatatia.base.util.CrashHandler;
import com.quatatia.base.util.NetworkUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DifferentDislay extends Presentation {
    private Context context;
    /**
     * container is null until onCreate runs, so showWebView must only be called once the
     * presentation has been shown.
     */
    private FrameLayout container;
    private WebView webView;

    public DifferentDislay(Context outerContext, Display display, String url) {
        super(outerContext, display);
        this.context = outerContext;
    }

    public void showWebView(String url) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The old view is removed and destroyed first, so the container holds at most one WebView
        // at a time.
        if (webView != null) {
            container.removeView(webView);
            webView.destroy();
        }
        webView = new WebView(context);
        webView.setLayoutParams(params);
        WebSettings settings = webView.getSettings();
        // The cache mode is chosen once, when the view is created. Offline, cached pages are used
        // even if stale, with the network as fallback. Online, normal cache rules apply.
        if (NetworkUtil.isNetworkConnected(context)) {
            settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        } else {
            settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }
        CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        //允许https和http混用
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        webView.loadUrl(url);
        container.addView(webView);
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.double_display_block_test);
        container = findViewById(R.id.double_screen_frame);
    }

    /**
     * MAIN thread mode is needed because showWebView builds and attaches views. Messages of any
     * other type are only logged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMsg(ResultMessage resultMessage) {
        Log.e(CrashHandler.TAG, "onReceiveMsg: " + resultMessage.toString());
        if (AppConstants.MSG_DUAL_SCREEN == resultMessage.getType()) {
            showWebView(resultMessage.getMessage());
        }
    }

    @Override public void onStart() {
        super.onStart();
        // This is paired with the unregister in onStop, so messages posted while the presentation
        // is stopped are not delivered to it.
        EventBus.getDefault().register(this);
    }

    @Override public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override public void setOnDismissListener(@Nullable DialogInterface.OnDismissListener listener) {
        super.setOnDismissListener(listener);
        EventBus.getDefault().unregister(this);
    }

    /**
     * Reads the "url" extra and only logs and toasts it. Intents without extras are ignored.
     */
    public static class Myreceiver extends BroadcastReceiver {
        @Override public void onReceive(Context context, Intent intent) {
            Bundle bundle = intent.getExtras();
            if(bundle != null) {
                String path = bundle.getString("url");
                Log.i("IT_Real","onReceive1: url  = " + path);
                Toast.makeText(context, path, Toast.LENGTH_SHORT).show();
            }
        }
    }

}
