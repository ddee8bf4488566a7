/*
 * Binds a schedule row: a fixed 107 by 69 dp logo, the name, the program as brief text and a
 * start-to-next time range. Tapping the row opens the playback detail through goVodDetail.
 */
package com.zenbefen.android.factory.adapter.holder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zenbefen.android.factory.bean.MixMedia11Bean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modmixmediastyle11.R;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;
import com.zenbefen.android.util.SizeUtils;

public class MixMediaStyle11Item1Holder extends MixMedia11ListBaseHolder {
    public MixMediaStyle11Item1Holder(Context context, ViewGroup parent) {
        super(context, R.layout.mixmedia11_list_item1, parent);
        this.imgWidth = SizeUtils.dp2px(107);
        this.imgHeight = SizeUtils.dp2px(69);
    }

    @Override
    public void setData(RVBaseViewHolder holder, int position, final MixMedia11Bean bean) {
        super.setData(holder, position, bean);
        // Both branches are set because the holder may be reused for a row with the other flag.
        if (bean.isHideBottomLine()) {
            holder.setVisibility(R.id.bottom_line, View.GONE);
        } else {
            holder.setVisibility(R.id.bottom_line, View.VISIBLE);
        }

        holder.setTextView(R.id.item_name, bean.getName());
        holder.setTextView(R.id.item_brief, bean.getProgram());
        // Joins both times with a dash, e.g. "08:00" and "09:00" give "08:00-09:00"; a null value
        // shows as "null".
        holder.setTextView(R.id.item_time, bean.getTime() + "-" + bean.getNexttime());

        ImageView imageView = holder.retrieveView(R.id.item_iv);
        // The fixed size is written into the layout params on every bind, replacing whatever the
        // layout file gave.
        imageView.getLayoutParams().width = imgWidth;
        imageView.getLayoutParams().height = imgHeight;

        ImageLoaderUtil.loadingImg(mContext, bean.getLogo(), imageView);
    }

    @Override
    public void setListener(RVBaseViewHolder holder, int position, final MixMedia11Bean bean) {
        super.setListener(holder, position, bean);
        holder.itemView.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View view) {
                goVodDetail(bean);
            }
        });
    }
}
