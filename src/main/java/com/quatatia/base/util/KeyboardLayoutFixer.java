/*
 * Keeps an activity's content view above the soft keyboard by resizing it after each global
 * layout. attach builds an instance that only the layout listener it registers keeps alive. Each
 * layout pass measures the visible window frame. If that changed, the content height becomes the
 * visible height when the hidden part exceeds a quarter of the root height, and the full root
 * height otherwise.
 */
package com.quatatia.base.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

public class KeyboardLayoutFixer {
    private View contentView;
    private int lastVisibleHeight;
    private FrameLayout.LayoutParams contentLayoutParams;

    /**
     * The content's first child must carry FrameLayout.LayoutParams, or the cast below fails. The
     * listener fires only on later layout passes, after contentLayoutParams has been set.
     */
    private KeyboardLayoutFixer(Activity activity) {
        FrameLayout content = activity.findViewById(android.R.id.content);
        contentView = content.getChildAt(0);
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                refresh(KeyboardLayoutFixer.this);
            }
        });
        this.contentLayoutParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();
    }

    public static void refresh(KeyboardLayoutFixer that) {
        that.adjustContentHeight();
    }

    public static void attach(Activity activity) {
        new KeyboardLayoutFixer(activity);
    }

    private int computeVisibleHeight() {
        Rect r = new Rect();
        contentView.getWindowVisibleDisplayFrame(r);
        return r.bottom - r.top;
    }

    private void adjustContentHeight() {
        int visibleHeight = computeVisibleHeight();
        // lastVisibleHeight starts at 0, so the first pass always sets a height. Later passes with
        // no change skip requestLayout, which avoids a layout loop.
        if (visibleHeight != lastVisibleHeight) {
            int realHeight = contentView.getRootView().getHeight();
            int keyboardHeight = realHeight - visibleHeight;
            // Example: with a root of 1920 and a visible height of 1100, 820 is hidden, which is
            // more than 480, so the height becomes 1100. With a visible height of 1800, only 120
            // is hidden, so the height stays 1920.
            if (keyboardHeight > (realHeight / 4)) {
                contentLayoutParams.height = realHeight - keyboardHeight;
            } else {
                contentLayoutParams.height = realHeight;
            }
            contentView.requestLayout();
            lastVisibleHeight = visibleHeight;
        }
    }
}
