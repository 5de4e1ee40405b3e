/*
 * Base for the app's activities. onCreate builds the optional presenter and controller through
 * overridable factories, then runs the subclass's initData and then bindEvents. The toast helpers
 * first show the toast from the calling thread and, if that throws, show it again on the UI
 * thread. A static helper makes the status bar transparent. Subclasses must implement initData and
 * normally call setContentView there, because bindEvents runs afterwards and looks up views.
 */
package com.quatatia.base.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import m0.ToastHost;

import o0.ActivityHelper;
import o0.WebPresenter;

public abstract class BaseActivity extends AppCompatActivity implements ToastHost{
    /**
     * Stays null unless a subclass overrides createPresenter; it is assigned before
     * super.onCreate, so initData can already use it.
     */
    public ActivityHelper presenter = null;
    /**
     * Stays null unless a subclass overrides createController, and is assigned at the same point
     * as presenter.
     */
    public WebPresenter controller = null;

    /**
     * 设置状态栏透明
     *
     * @param activity 当前的 Activity
     */
    public static void setStatusBarTransparent( Activity activity) {
        // Before KitKat there is no translucent status flag, so the window is left unchanged.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return;
        }
        Window window = activity.getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //需要设置这个 flag 才能调用 setStatusBarColor 来设置状态栏颜色
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // Keeps the existing visibility bits and adds the layout flags, so content is laid out
            // underneath the status bar.
            int option = window.getDecorView().getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            window.getDecorView().setSystemUiVisibility(option);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else {
            // KitKat has no setStatusBarColor, so the translucent flag is the only way to let
            // content show through.
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }
    /**
     * 显示toast，非主线程时交给主线程显示
     */
    @Override
    public void showToast( String message) {
        try {
            // Toast.makeText throws on a thread without a Looper; the catch posts the same toast
            // to the UI thread instead.
            Toast.makeText(getApplicationContext(), message.trim(), Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            runOnUiThread(() -> Toast.makeText(getApplicationContext(), message.trim(), Toast.LENGTH_SHORT).show());
        }
    }

    /**
     * 自定义toast时长
     * @param toast 要显示的toast
     * @param length 自定义时长
     */
    public void showToastWithDuration(String toast, int length) {
        try {
            // Only LENGTH_LONG gives a long toast; any other value, for example 5000, falls
            // through to LENGTH_SHORT.
            if (length == Toast.LENGTH_LONG) {
                Toast.makeText(getApplicationContext(), toast.trim(), Toast.LENGTH_LONG).show();
            }
            else {
                Toast.makeText(getApplicationContext(), toast.trim(), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            runOnUiThread(() -> {
                if (length == Toast.LENGTH_LONG) {
                    Toast.makeText(getApplicationContext(), toast.trim(), Toast.LENGTH_LONG).show();
                }
                else {
                    Toast.makeText(getApplicationContext(), toast.trim(), Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Both factories run before super.onCreate, so the fields are set before any subclass
        // lifecycle code reads them.
        presenter = createPresenter();
        controller = createController();
        super.onCreate(savedInstanceState);
        // initData runs before bindEvents, so listeners attach to views inflated in initData.
        initData(savedInstanceState);
        bindEvents();
    }

    public abstract void initData(Bundle savedInstanceState);

    public void bindEvents() {
        // to be overwrite
    }

    //设置presenter
    public ActivityHelper createPresenter(){
        return null;
    }
    //设置controller
    public WebPresenter createController(){
        return null;
    }

}
