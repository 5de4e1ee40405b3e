/*
 * A generic RecyclerView adapter base: subclasses give one layout id and override
 * onBindViewHolder, while this class inflates the holders and keeps a private item list that
 * setData fills and getItem and getItemCount read.
 */
package com.quatatia.base.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {
    /**
     * Set only in onCreateViewHolder, so getContext returns null until the first holder has been
     * created.
     */
    private Context context;
    @Nullable
    private List<T> data = new ArrayList<>();

    /**
     * 返回布局id
     *
     * @return 布局id
     */
    public abstract int getLayoutId();

    /**
     * 获取上下文
     *
     * @return 上下文
     */
    public Context getContext() {
        return context;
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the item view to the parent itself.
        View inflate = LayoutInflater.from(parent.getContext()).inflate(getLayoutId(), parent, false);
        context = parent.getContext();
        return new BaseViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {

    }

    /**
     * 设置数据
     *
     * @param data 数据集合
     */
    public void setData(@Nullable List<T> data) {
        // Copies into the adapter's own list, so later changes to the caller's list do not show up
        // here; no notify call is made in this method.
        if (this.data == null) {
            this.data = new ArrayList<>();
        } else {
            this.data.clear();
        }

        if (data != null) {
            this.data.addAll(data);
        }
    }

    /**
     * 获取数据
     *
     * @param position 下标
     * @return 数据
     */
    @Nullable
    public T getItem(int position) {
        // An index at or past the end yields null instead of an exception, e.g. position 3 on a
        // 3-item list.
        if (data == null || position >= data.size()) {
            return null;
        }

        return data.get(position);
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }
}
