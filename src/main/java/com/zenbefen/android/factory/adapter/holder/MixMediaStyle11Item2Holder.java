/*
 * Binds a tile showing a title and an image whose width is half of Variable.WIDTH after 36dp are
 * taken off, with height at 0.65 of that width. Tapping it opens "ModMixMediaStyle11ColumnDetail1"
 * for the item's id under this holder's sign.
 */
package com.zenbefen.android.factory.adapter.holder;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zenbefen.android.factory.bean.MixMedia11Bean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modmixmediastyle11.R;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;
import com.zenbefen.android.util.SizeUtils;

public class MixMediaStyle11Item2Holder extends MixMedia11ListBaseHolder {
    public MixMediaStyle11Item2Holder(Context context, ViewGroup parent) {
        super(context, R.layout.mixmedia11_list_item2, parent);
        // E.g. with Variable.WIDTH 1080 and 36dp as 108px, the width is (1080 - 108) / 2 = 486 and
        // the height (int) 315.9 = 315.
        this.imgWidth = (Variable.WIDTH - SizeUtils.dp2px(36)) / 2;
        this.imgHeight = (int) (imgWidth * 0.65);

    }

    @Override
    public void setData(RVBaseViewHolder holder, int position, final MixMedia11Bean bean) {
        super.setData(holder, position, bean);
        holder.setTextView(R.id.item_name, bean.getTitle());
        ImageView imageView = holder.retrieveView(R.id.item_iv);
        imageView.getLayoutParams().width = imgWidth;
        imageView.getLayoutParams().height = imgHeight;
        // The sized load requests the same width and height that were just set on the view.
        ImageLoaderUtil.loadingImg(mContext, bean.getImgUrl(), imageView, imgWidth, imgHeight);
    }

    @Override
    public void setListener(RVBaseViewHolder holder, int position, final MixMedia11Bean bean) {
        super.setListener(holder, position, bean);
        holder.itemView.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View view) {
                Bundle bundle = new Bundle();
                bundle.putString("id", bean.getId());
                // Needs init to have set sign first; the id travels in the bundle, not as route
                // params.
                Go2Util.startDetailActivity(mContext, sign, "ModMixMediaStyle11ColumnDetail1", null, bundle);
            }
        });
    }
}
