/*
 * Runs the launch screen: initData checks the network and asks SplashPresenter for launch data,
 * which returns through showSplashData, is partly saved in AppPreferences and drives showSplash.
 * showSplash loads a start image chosen for the display size, then shows the policy dialog when
 * the isShowApp flag is set, or else starts a five-second countdown. The countdown's end, or a
 * timer tap once pendingPolicy is true, calls goNext, which opens HomeActivity with or without
 * guide pictures and clears the flag. onDestroy releases the dialog and the timer.
 */
package com.ixdalio.yiyaohui.ui.splash;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.quatatia.base.activity.BaseActivity;
import com.quatatia.base.data.bean.ReturnDataBean;
import com.quatatia.base.data.bean.SerMap;
import com.quatatia.base.util.AppPreferences;
import com.quatatia.base.util.AppUtil;
import com.quatatia.base.util.NetworkUtil;
import com.ixdalio.yiyaohui.R;
import com.ixdalio.yiyaohui.ui.main.HomeActivity;
import com.umeng.commonsdk.statistics.common.MLog;

import java.util.HashMap;

public class SplashActivity extends BaseActivity implements SplashView {
    private static final String TAG = "splashActivity:";

    private SplashPresenter splashPresenter;
    /**
     * Both maps come straight from the launch data; a null guidePictures makes goNext skip the
     * version check and open home without guide pictures.
     */
    private HashMap startPictures;
    private HashMap guidePictures;
    private TextView titleView;
    private TextView incView;

    private TextView timerView;
    private ImageView splashImage;
    private String agreementUrl;
    private String policyUrl;
    /**
     * True once a timer tap may skip ahead: from the start when isShowApp is false, meaning the
     * policy was already accepted, or after onAgree.
     */
    private boolean pendingPolicy = false;
    private CountDownTimer countDownTimer;
    private AlertDialog dialog;


    @Override
    public void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_splash);
        // 是否首次启动
        pendingPolicy = !AppPreferences.getInstance(this).isShowApp();

        splashImage = findViewById(R.id.iv_splash);
        titleView = findViewById(R.id.tv_title);
        incView = findViewById(R.id.tv_inc);

        timerView = findViewById(R.id.tv_timer_enter);
        timerView.setOnClickListener(this::onTimerClick);

        // 是否连接网络
        if (!NetworkUtil.isNetworkConnected(this)) {
            // Without a network only a toast appears: no request is sent, so showSplashData never
            // runs and neither the countdown nor the dialog starts.
            showToast("请检查网络连接");
        } else {
            // 请求接口，请求启动信息
            splashPresenter.requestSplashData(AppPreferences.getInstance(this).getCmdParaCookie(), "900");
        }

    }

    /**
     * splashPresenter is assigned only here and initData calls it, so this must run before initData.
     */
    @Override
    public SplashPresenter createPresenter() {
        if (splashPresenter == null) {
            splashPresenter = new SplashPresenter(getApplicationContext(), this);
        }
        return splashPresenter;
    }

    @Override
    public void showSplashData(ReturnDataBean returnData) {
        Log.d(TAG, "-----后台启动页信息回传-----" + returnData);
        // A null reply stops here, leaving the splash in place with no countdown and no dialog.
        if (returnData == null) {
            Log.d(TAG, "空数据");
            return;
        }

        // 存入app微信id
        if (!TextUtils.isEmpty(returnData.getNATIVE_APP_NAKE_APP_ID())) {
            // Each value is written only when non-empty, so a reply lacking it keeps the value
            // stored on an earlier launch; HomePresenter.weChatAuth reads the WeChat id stored
            // here.
            AppPreferences.getInstance(this).setWxId(returnData.getNATIVE_APP_NAKE_APP_ID());
        }

        // 存入app微信Secret
        if (!TextUtils.isEmpty(returnData.getNATIVE_APP_NAKE_SECRET())) {
            AppPreferences.getInstance(this).setWxSecret(returnData.getNATIVE_APP_NAKE_SECRET());
        }

        // 存入微信小程序id
        if (!TextUtils.isEmpty(returnData.getLite_programe_id())) {
            AppPreferences.getInstance(this).setWxMiniProgramId(returnData.getLite_programe_id());
        }

        Log.d(TAG, "onFinish: 微信ID：" + AppPreferences.getInstance(this).getWxId());

        splashPresenter.setSplashData(returnData);
        // showSplash works on what the presenter returns after storing the reply, not on the reply
        // itself.
        showSplash(splashPresenter.getSplashData());
    }

    private void showSplash(ReturnDataBean returnData) {
        policyUrl = returnData.getUrl_user_policy();
        agreementUrl = returnData.getUrl_user_agreement();

        startPictures = returnData.getConfiguration_picture_qidong();
        guidePictures = returnData.getConfiguration_picture_yindao();

        // The display size in pixels, width then height, lets pickImageUrl choose among the start
        // pictures.
        Display defaultDisplay = getWindowManager().getDefaultDisplay();
        Point point = new Point();
        defaultDisplay.getSize(point);
        final String img = splashPresenter.pickImageUrl(point.x, point.y, startPictures);
        // With no image URL or no image view, the title and company texts stay visible and the
        // flow goes straight to the dialog or the countdown.
        if (TextUtils.isEmpty(img) || splashImage == null) {
            MLog.d("轮播图为空的情况");
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (AppPreferences.getInstance(SplashActivity.this).isShowApp()) {
                        showPolicyDialog();
                    } else {
                        startCountDown();
                    }
                }
            });
            return;
        }
        // post queues the work on the image view's message queue, so the image load, the dialog
        // and the timer are all set up on the UI thread.
        splashImage.post(new Runnable() {
            @Override
            public void run() {
                Glide.with(SplashActivity.this)
                        .load(img)
                        .into(splashImage);
                titleView.setVisibility(View.GONE);
                incView.setVisibility(View.GONE);
                if (AppPreferences.getInstance(SplashActivity.this).isShowApp()) {
                    showPolicyDialog();
                } else {
                    startCountDown();
                }
            }
        });
    }

    private void goNext() {
        // Without guide pictures home opens directly and the flag is cleared, but the stored
        // version code is left unchanged on this path.
        if (guidePictures == null) {
            startActivity(new Intent(this, HomeActivity.class));
            AppPreferences.getInstance(this).setShowApp(false);
            finish();
            return;
        }

        // Home opens directly only when the flag is clear and the stored version code equals the
        // installed one. For example, stored 3 with installed 4 shows the guide once, after which
        // 4 is stored and later launches go home.
        if (!AppPreferences.getInstance(this).isShowApp() && AppPreferences
                .getInstance(this).getVersionCode() == AppUtil.getVersionCode(this)) {
            startActivity(new Intent(this, HomeActivity.class));
        } else {
            enterGuide();
        }
        AppPreferences.getInstance(this).setVersionCode(AppUtil.getVersionCode(this));
        AppPreferences.getInstance(this).setShowApp(false);
        finish();
    }

    private void enterGuide() {
        Intent intent = new Intent(this, HomeActivity.class);

        SerMap serializableMap = new SerMap();
        // The guide pictures are read again from the presenter's data, not from the guidePictures
        // field, and travel in the Bundle under the key configuration_picture_yindao, which any
        // reader must use.
        serializableMap.setMap(splashPresenter.getSplashData().getConfiguration_picture_yindao());

        Bundle bundle = new Bundle();
        bundle.putSerializable("configuration_picture_yindao", serializableMap);

        intent.putExtras(bundle);

        startActivity(intent);
        finish();
    }

    private void setupWebView(WebView webView) {
        // DOM storage and JavaScript are enabled for the agreement pages, and the default
        // WebViewClient keeps link navigation inside this WebView instead of handing it to a
        // browser.
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setAppCacheEnabled(false);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
    }

    private void onTimerClick(View v) {
        if (pendingPolicy) {
            goNext();
        }
    }


    /**
     * Declining keeps the first-launch flag, so the dialog shows again on the next launch, then
     * finishes and ends the process.
     */
    private void onDisagree(View v) {
        dialog.cancel();
        AppPreferences.getInstance(this).setShowApp(true);
        finish();
        System.exit(0);
    }

    private void onAgree(FrameLayout userWebFrame, WebView userWeb, View v) {
        // The WebView is detached from its parent before destroy; pendingPolicy is then set so
        // taps on the timer text skip the countdown that follows.
        userWebFrame.removeView(userWeb);
        userWeb.removeAllViews();
        userWeb.destroy();
        dialog.cancel();
        pendingPolicy = true;
        startCountDown();
    }

    private void showPolicyDialog() {
        // The custom layout is set on the window after show, replacing the content AlertDialog
        // installs when first shown.
        dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        // Back presses and outside touches cannot close the dialog, so only the two buttons end
        // it.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setContentView(R.layout.dialog_firstshowapp);
            window.setGravity(Gravity.CENTER);
            WebView userWeb = window.findViewById(R.id.user_web);
            setupWebView(userWeb);
            FrameLayout userWebFrame = window.findViewById(R.id.user_web_frame);
            TextView title = window.findViewById(R.id.tv_title);
            TextView protocolLink = window.findViewById(R.id.toolbar_left_protocol);
            ScrollView userScroll = window.findViewById(R.id.user_scroll);

            TextView contentText = window.findViewById(R.id.tv_content);
            TextView cancelText = window.findViewById(R.id.tv_cancel);
            TextView agreeText = window.findViewById(R.id.tv_agree);

            String starText = "感谢您对本公司的支持!";

            SpannableStringBuilder ssb = new SpannableStringBuilder();
            ssb.append("    " + starText +
                    "本公司非常重视您的个人信息和隐私保护。" +
                    "为了更好地保障您的个人权益，在您使用我们的产品前，" +
                    "请务必审慎阅读《用户协议》" +
                    "和《隐私政策》内的所有条款，" +
                    "尤其是:\n" +
                    " 1.我们对您的个人信息的收集/保存/使用/对外提供/保护等规则条款，" +
                    "以及您的用户权利等条款;\n" +
                    " 2. 约定我们的限制责任、免责条款;\n" +
                    " 3.其他以颜色或加粗进行标识的重要条款。\n" +
                    "如您对以上协议有任何疑问，可通过人工客服或发邮件至" +
                    "service@mail.example" +
                    "与我们联系。您点击“同意并继续”的行为即表示您已阅读完毕并同意以上协议的全部内容。" +
                    "如您同意以上协议内容，请点击“同意”，开始使用我们的产品和服务!");

            // 《用户协议》在文本中的位置
            int indexUserAgreement = 66;
            // Offsets count characters of ssb, including the four leading spaces; each span is six
            // characters, the length of a bracketed title, so any change to the text before a link
            // means moving its offset.
            int endIndexUserAgreement = indexUserAgreement + 6;

            ssb.setSpan(new ClickableSpan() {
                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    // Links take the agreement color without the default underline.
                    ds.setColor(getResources().getColor(R.color.colorUserAgreement));
                    ds.setUnderlineText(false);
                }

                @Override
                public void onClick(@NonNull View widget) {
                    // Swaps the scrolling text for the web frame, loads the page only when its URL
                    // is non-empty, and turns protocolLink into a way back to the text.
                    title.setText("用户协议");
                    title.setGravity(Gravity.CENTER);
                    userScroll.setVisibility(View.GONE);
                    userWebFrame.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(agreementUrl)) {
                        userWeb.loadUrl(agreementUrl);

                    }

                    protocolLink.setVisibility(View.VISIBLE);
                    protocolLink.setOnClickListener(v -> resetAgreementView(title, userWeb, userWebFrame, userScroll, protocolLink, v));

                }
            }, indexUserAgreement, endIndexUserAgreement, 0);


            // 《隐私政策》在文本中的位置
            int indexPrivatePolicy = 73;
            // Starts one character after the agreement span ends, skipping the joining word, and
            // again spans six characters.
            int endIndexPrivatePolicy = indexPrivatePolicy + 6;
            ssb.setSpan(new ClickableSpan() {
                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(getResources().getColor(R.color.colorUserAgreement));
                    ds.setUnderlineText(false);
                }

                @Override
                public void onClick(@NonNull View widget) {
                    title.setText("隐私政策");
                    title.setGravity(Gravity.CENTER);
                    Log.d("隐私政策", "0 ");
                    userWebFrame.setVisibility(View.VISIBLE);
                    userScroll.setVisibility(View.GONE);
                    if (!TextUtils.isEmpty(policyUrl)) {
                        userWeb.loadUrl(policyUrl);
                    }

                    protocolLink.setVisibility(View.VISIBLE);
                    protocolLink.setOnClickListener(v -> resetAgreementView(title, userWeb, userWebFrame, userScroll, protocolLink, v));
                }

            }, indexPrivatePolicy, endIndexPrivatePolicy, 0);

            // LinkMovementMethod is what routes taps on the text to the ClickableSpan handlers.
            contentText.setMovementMethod(LinkMovementMethod.getInstance());
            contentText.setText(ssb, TextView.BufferType.SPANNABLE);
            cancelText.setOnClickListener(this::onDisagree);
            agreeText.setOnClickListener(v -> onAgree(userWebFrame, userWeb, v));

        }


    }

    /**
     * Returns the dialog to its text view after a link was opened; the WebView is only hidden, and
     * the next link click loads its URL again when that URL is non-empty.
     */
    private static void resetAgreementView(TextView title, WebView webView, FrameLayout webViewContainer, ScrollView scroll, TextView protocolLink, View v) {
        title.setText("用户协议与隐私政策");
        webView.removeAllViews();
        webViewContainer.setVisibility(View.GONE);
        scroll.setVisibility(View.VISIBLE);
        protocolLink.setVisibility(View.GONE);
    }

    /**
     * 开始进入倒计时
     */
    private void startCountDown() {
        // Cancelling an earlier timer keeps two timers from both calling goNext.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }

        if (timerView == null) {
            return;
        }

        // Five seconds with one-second ticks; integer division truncates, so 4,980 ms remaining
        // shows a count of 4.
        countDownTimer = new CountDownTimer(5*1000, 1 * 1000) {
            @SuppressLint("SetTextI18n")
            @Override
            public void onTick(long millisUntilFinished) {
                timerView.setText("跳过" + millisUntilFinished / 1000);
            }

            @Override
            public void onFinish() {
                goNext();
            }
        };
        countDownTimer.start();
    }

    @Override
    public void onDestroy() {
        // Dismissing the dialog avoids leaking its window, and cancelling the timer stops onFinish
        // from calling goNext after the activity is gone.
        if (dialog != null) {
            dialog.dismiss();
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }

        super.onDestroy();
    }
}
