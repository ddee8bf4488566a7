/*
 * Binds a section title row, setting the top spacer's visibility from the bean's flag on every
 * bind so a recycled holder does not keep the previous row's spacing.
 */
package com.zenbefen.android.factory.adapter.holder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.zenbefen.android.factory.bean.MixMedia11Bean;
import com.zenbefen.android.factory.modmixmediastyle11.R;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;

/**
 * 标题
 */

public class MixMediaStyle11TitleHolder extends MixMedia11ListBaseHolder {

    public MixMediaStyle11TitleHolder(Context context, ViewGroup parent) {
        super(context, R.layout.mixmedia11_list_item_title, parent);
    }

    @Override
    public void setData(RVBaseViewHolder holder, int position, final MixMedia11Bean bean) {
        super.setData(holder, position, bean);
        if (bean.isHideTopSpace()) {
            holder.setVisibility(R.id.top_space, View.GONE);
        } else {
            holder.setVisibility(R.id.top_space, View.VISIBLE);
        }
        holder.setTextView(R.id.item_name, bean.getTitle());
    }

}
