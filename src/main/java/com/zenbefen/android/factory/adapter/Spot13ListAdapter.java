/*
 * RecyclerView adapter for one tag's spots. Each bind fills a row from the SpotBean at that
 * position: a picture at full screen width, the title, a "MM-dd HH:mm" start time and a live mark.
 * Each bind also sets a click listener holding that bean, so taps report the bean shown in the
 * row.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenbefen.android.factory.bean.SpotBean;
import com.zenbefen.android.factory.interfaces.OnItemClickListener;
import com.zenbefen.android.factory.modspotstyle13.R;
import com.zenbefen.android.factory.util.SpotUtil;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;
import com.zenbefen.android.factory.views.smartrefresh.adapter.BaseSimpleSmartRecyclerAdapter;
import com.zenbefen.android.util.DataConvertUtil;
import com.zenbefen.android.util.SizeUtils;

/**
 * Spot list of one tag: a wide picture with a live mark for live spots, the title and the start
 * time. A tap hands the row's SpotBean to the item click listener.
 */
public class Spot13ListAdapter extends BaseSimpleSmartRecyclerAdapter<SpotBean, RVBaseViewHolder> {

    private OnItemClickListener onItemClickListener;

    public Spot13ListAdapter(Context context, String sign) {
        super(context);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public RVBaseViewHolder getViewHolder(View view) {
        return new RVBaseViewHolder(view);
    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        return new RVBaseViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.spot13_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder holder, int position, boolean isItem) {
        // Final so the click listener below captures this row's bean at bind time.
        final SpotBean bean = items.get(position);
        // Width is Variable.WIDTH, the screen width in pixels set by BaseApplication; height is
        // 180dp; loading_400 is shown while the picture loads.
        SpotUtil.loadImage(mContext, bean.getIndexPic(), holder.retrieveView(R.id.index_img),
                Variable.WIDTH, SizeUtils.dp2px(180), ImageLoaderUtil.loading_400);
        holder.setTextView(R.id.title_tv, bean.getTitle());
        // Starts empty, so any formatting failure leaves the time label blank instead of breaking
        // the bind.
        String time = "";
        try {
            time = DataConvertUtil.setFormatData(bean.getStart_time(), "MM-dd HH:mm");
        } catch (Exception ignored) {
        }
        holder.setTextView(R.id.time_tv, time);
        // Only a live_type of exactly "1" shows the mark; TextUtils.equals treats a null type as
        // not equal, so it stays hidden.
        holder.setVisibility(R.id.live_tv, TextUtils.equals("1", bean.getLive_type()) ? View.VISIBLE : View.GONE);
        // Set again on every bind so a recycled holder reports its current bean.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener, taps are ignored.
                if (onItemClickListener != null) {
                    onItemClickListener.setOnItemClickListener(bean);
                }
            }
        });
    }
}
