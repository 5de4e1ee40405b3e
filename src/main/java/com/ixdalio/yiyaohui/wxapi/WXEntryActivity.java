/*
 * Receives WeChat's callback intents and dispatches them through the shared WxApiHolder.api. For a
 * successful sign-in response it stores the authorization code in preferences and broadcasts an
 * action inside the app. The activity finishes after every request and every response.
 */
package com.ixdalio.yiyaohui.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.quatatia.base.util.AppPreferences;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.urls.UrlConstants;
import wechat.WxApiHolder;

/**
 * WeChat calls this back with its answer; a sign-in code goes to the home screen.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the latest callback.
        setIntent(intent);
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
        // Creates the API from the stored WeChat id when this activity runs before anything else
        // has set it.
        if (WxApiHolder.api == null) {
            WxApiHolder.api = WXAPIFactory.createWXAPI(this, AppPreferences.getInstance(this).getWxId(), true);
        }
        if (!WxApiHolder.api.handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq baseReq) {
        finish();
    }

    @Override
    public void onResp(BaseResp baseResp) {
        if (baseResp instanceof SendAuth.Resp && baseResp.errCode == BaseResp.ErrCode.ERR_OK) {
            // apply updates the in-memory preferences at once, so a receiver of the broadcast
            // below that reads WX_SP in this process already sees the code; setPackage keeps the
            // broadcast inside this app.
            getSharedPreferences("WX_SP", MODE_PRIVATE).edit().putString("code", ((SendAuth.Resp) baseResp).code).apply();
            sendBroadcast(new Intent(UrlConstants.ACTION_WECHAT_SIGN_RECEIVED).setPackage(getPackageName()));
        }
        finish();
    }
}
