/*
 * Wraps one inflated item view and offers chainable setters that find child views by id, caching
 * each lookup so repeated binds skip findViewById; most setters do nothing when the id is absent
 * or the view has the wrong type.
 */
package com.quatatia.base.adapter;

import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class BaseViewHolder extends RecyclerView.ViewHolder {
    /**
     * Created on the first getView call; maps a view id to the view found for it.
     */
    private SparseArray<View> views;

    private View rootView;

    public BaseViewHolder(@NonNull View itemView) {
        super(itemView);

        rootView = itemView;
    }

    /**
     * The cast is unchecked, so asking for a type the view does not have fails with
     * ClassCastException where the caller assigns the result.
     */
    public <T extends View> T getView(@IdRes int resId) {
        if (views == null) {
            views = new SparseArray<>();
        }
        View view = views.get(resId);
        // A null result is stored too, but since get returns null for it, a missing id is searched
        // again on every call.
        if (view == null) {
            view = rootView.findViewById(resId);
            views.put(resId, view);
        }
        return (T) view;
    }

    /**
     * 设置可见或不可见(INVISIBLE)
     */
    public BaseViewHolder setVisible(@IdRes int resId, boolean visible) {
        View view = getView(resId);
        if (view != null) {
            // INVISIBLE keeps the view's layout space, unlike setVisibleOrGone.
            view.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }
        return this;
    }

    /**
     * 设置点击事件OnClick
     */
    public BaseViewHolder setOnClickListener(@IdRes int resId, View.OnClickListener listener) {
        View view = getView(resId);
        if (view != null) {
            view.setOnClickListener(listener);
        }
        return this;
    }

    /**
     * 以resId为key设置tag，并设置点击事件OnClick
     *
     * @param viewPosition tag的值
     */
    public BaseViewHolder setOnClickListenerWithTag(@IdRes int resId, View.OnClickListener listener, Object viewPosition) {
        View view = getView(resId);
        if (view != null) {
            // View.setTag with a key needs an app resource id as the key, which the id here
            // satisfies; a listener reads the value back with getTag(resId).
            view.setTag(resId, viewPosition);
            view.setOnClickListener(listener);
        }
        return this;
    }

    /**
     * 不推荐使用OnLongClick
     */
    @Deprecated
    public BaseViewHolder setOnLongClickListener(@IdRes int resId, View.OnLongClickListener listener) {
        View view = getView(resId);
        if (view != null) {
            view.setOnLongClickListener(listener);
        }
        return this;
    }

    /**
     * 设置text文字内容
     */
    public BaseViewHolder setText(@IdRes int resId, CharSequence text) {
        View view = getView(resId);
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            tv.setText(text);
        }
        return this;
    }

    /**
     * 设置text文字颜色
     */
    public BaseViewHolder setTextColor(@IdRes int resId, int color) {
        View view = getView(resId);
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            // Takes a resolved color int, not a color resource id.
            tv.setTextColor(color);
        }
        return this;
    }

    /**
     * 设置text文字字号
     */
    public BaseViewHolder setTextSize(@IdRes int resId, float size) {
        View view = getView(resId);
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            // The single-argument setTextSize treats the value as sp units.
            tv.setTextSize(size);
        }
        return this;
    }

    /**
     * 设置可见或隐藏(GONE)
     */
    public BaseViewHolder setVisibleOrGone(@IdRes int resId, boolean visible) {
        View view = getView(resId);
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }
}
