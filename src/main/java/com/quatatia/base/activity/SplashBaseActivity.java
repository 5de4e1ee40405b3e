/*
 * Concrete BaseActivity whose initData and pointer-capture callbacks do nothing, so it sets no
 * content.
 */
package com.quatatia.base.activity;

import android.os.Bundle;

public class SplashBaseActivity extends BaseActivity {

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }
}
