/*
 * Shows a list of StringTriple items in item_debug_seting rows, writing the primary, secondary and
 * tertiary strings into three text views.
 */
package com.quatatia.base.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quatatia.base.R;

import app.model.StringTriple;

public class DebugSettingAdapter extends BaseAdapter<StringTriple> {
    @Override
    public int getLayoutId() {
        return R.layout.item_debug_seting;
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        StringTriple stringTriple = getItem(position);
        // A null item, such as one past the end, leaves the holder's earlier text in place.
        if (stringTriple == null) {
            return;
        }
        // Each setText call does nothing if the id is missing from the row or is not a TextView.
        holder.setText(R.id.tv_title,stringTriple.getPrimary());
        holder.setText(R.id.tv_name,stringTriple.getSecondary());
        holder.setText(R.id.tv_content,stringTriple.getTertiary());
    }

    @Nullable
    @Override
    public StringTriple getItem(int position) {
        return super.getItem(position);
    }

    @Override
    public int getItemCount() {
        return super.getItemCount();
    }
}
