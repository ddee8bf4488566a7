/*
 * Lists watermark images from local file paths and reports which one was tapped. Each path is
 * loaded from disk into the row's image view, with a default logo as placeholder. A tap passes the
 * row position to the listener set through setOnClickWatermarkListener.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.modphotoedit.R;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;

import java.io.File;
import java.util.List;

public class WatermarkAdapter extends RecyclerView.Adapter<WatermarkAdapter.ViewHolder> {
    /**
     * One local file path per row; getItemCount returns its size.
     */
    private List<String> beanList;
    private Context mContext;
    private OnClickWatermarkListener onClickWatermarkListener;

    public WatermarkAdapter(Context context, List<String> list) {
        this.mContext = context;
        this.beanList = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.photoedit_watermark_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The position is fixed at bind time, so the listener gets the index from when this row
        // was last bound.
        final int finalPosition = position;
        String path = beanList.get(position);
        ImageLoaderUtil.loadingImg(mContext, new File(path), holder.imageView, R.drawable.default_logo_50);

        //点击触发操作
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps that arrive before a listener is set are dropped.
                if (onClickWatermarkListener == null) {
                    return;
                }
                onClickWatermarkListener.onClickWatermark(finalPosition);
            }
        });
    }

    @Override
    public int getItemCount() {
        return beanList.size();
    }

    public void setOnClickWatermarkListener(OnClickWatermarkListener onClickWatermarkListener) {
        this.onClickWatermarkListener = onClickWatermarkListener;
    }

    /**
     * Keeps the image view found once at creation, so each bind reuses it.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        public ViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.photoedit_watermark_iv);
        }
    }

    /**
     * 点击水印图片 接口事件
     */
    public interface OnClickWatermarkListener {
        /**
         * position indexes the path list passed to the constructor.
         */
        void onClickWatermark(int position);
    }

}
