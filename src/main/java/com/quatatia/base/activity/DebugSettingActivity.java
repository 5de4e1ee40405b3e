/*
 * Shows a vertical list of debug settings. DebugSettingPresenter builds the list from a
 * ReturnDataBean passed in the "ReturnDataBean" intent extra. The list is rebuilt when an EventBus
 * ResultMessage of type DEBUG_SETTING_DATA arrives carrying a new bean. BaseActivity calls
 * createPresenter before initData, so the presenter already exists when initData gives it data.
 * The screen closes from the back icon, from a back press, or whenever it is stopped.
 */
package com.quatatia.base.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quatatia.base.R;
import com.quatatia.base.adapter.DebugSettingAdapter;
import com.quatatia.base.data.bean.ReturnDataBean;

import f0.ClickCallback;

import app.common.AppConstants;
import app.common.ResultMessage;

import m0.ViewCallback;

import o0.ActivityHelper;
import o0.DebugSettingPresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DebugSettingActivity extends BaseActivity implements ViewCallback {
    private ReturnDataBean returnData;
    private RecyclerView recyclerView;
    private DebugSettingAdapter adapter;
    private DebugSettingPresenter debugPresenter;

    @Override
    public void bindEvents() {
        super.bindEvents();

        // The null check lets a layout without icon_back skip attaching the listener.
        ImageView iconBack = findViewById(R.id.icon_back);
        if (iconBack != null) {
            iconBack.setOnClickListener(new ClickCallback() {
                @Override
                public void onViewClicked(View v) {
                    finish();
                }
            });
        }

    }

    @Override
    public ActivityHelper createPresenter() {
        // Keeps one instance, so this field and BaseActivity's presenter field point to the same
        // object.
        if (debugPresenter == null) {
            debugPresenter = new DebugSettingPresenter(this);
        }

        return debugPresenter;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_debug_setting);

        returnData = (ReturnDataBean)getIntent().getSerializableExtra("ReturnDataBean");
        // Finishing here returns before EventBus registration and adapter setup, so none of that
        // runs without data.
        if (returnData == null) {
            //上一个界面传值有误
            finish();
            return;
        }

        //初始化EventBus
        EventBus.getDefault().register(this);

        recyclerView = findViewById(R.id.recyclerview);
        //设置Adapter
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL,false);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new DebugSettingAdapter();
        recyclerView.setAdapter(adapter);

        // The presenter must hold the bean before getData builds the list handed to the adapter.
        debugPresenter.setReturnData(returnData);

        if (adapter != null) {
            adapter.setData(debugPresenter.getData());
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        //注销EventBus
        EventBus.getDefault().unregister(this);
    }

    //接收EventBus的消息
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMsg(ResultMessage message){
        // MAIN thread mode delivers on the UI thread, which lets the adapter be refreshed directly
        // in this method.
        Log.e("DebugSetting:", "onReceiveMsg: " + message.toString());

        //接收到调试界面的返回值
        if (message.getType() == AppConstants.DEBUG_SETTING_DATA &&
            (message.getPayload() instanceof ReturnDataBean)) {

            // The instanceof test above guards this cast; the new bean replaces the one from the
            // intent.
            returnData = (ReturnDataBean)message.getPayload();

            if (returnData != null) {
                showToast("接收到值：");
                debugPresenter.setReturnData(returnData);
                adapter.setData(debugPresenter.getData());
                adapter.notifyDataSetChanged();
            }
        }

    }

    @Override
    public void onStop() {
        super.onStop();
        // Finishing in onStop means that leaving the screen destroys it, so it must be reopened
        // with a fresh intent extra.
        finish();
    }
}
