/*
 * Subclasses implement onViewClicked instead of onClick and receive the same View.
 */
package f0;

import android.view.View;

/**
 * 点击监听：把被点击的 View 交给 onViewClicked
 */
public abstract class ClickCallback implements View.OnClickListener {

    @Override
    public void onClick(View v) {
        onViewClicked(v);
    }

    public abstract void onViewClicked(View v);
}
