/*
 * Adapter that shows the entries of beanList as a row of equal-width color swatches and reports
 * the tapped position to an optional OnClickColorListener. The first entry is applied as a
 * background resource id and every other entry as a color value.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.modphotoedit.R;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;

import java.util.List;

public class ColorAdapter extends RecyclerView.Adapter<ColorAdapter.ViewHolder> {
    private List<Integer> beanList;
    private Context mContext;
    private int width;

    public ColorAdapter(Context mContext, List<Integer> beanList) {
        this.mContext = mContext;
        this.beanList = beanList;
        if (this.beanList.size() == 0) return;
        // Splits Variable.WIDTH minus 18dp on each side evenly among the items. For example, 1080
        // px at density 3 with 9 items gives (1080 - 108) / 9 = 108 px each; the integer division
        // drops any remainder. An empty list skips this step, which avoids dividing by zero and
        // leaves width at 0.
        width = (Variable.WIDTH - Util.dip2px(18) * 2) / this.beanList.size();
    }

    @Override
    public ColorAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.photoedit_color_item, viewGroup, false);
        // Replaces the width set in the item layout with the computed share.
        view.getLayoutParams().width = width;
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ColorAdapter.ViewHolder holder, final int position) {
        int color = beanList.get(position);
        // Only position 0 is treated as a drawable resource id; later entries must be color ints.
        if (position == 0) {
            holder.colorView.setBackgroundResource(color);
        } else {
            holder.colorView.setBackgroundColor(color);
        }
        holder.colorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickColorListener == null) return;
                // Sends the position captured when the row was bound.
                onClickColorListener.onClickColor(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return beanList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        View colorView;

        public ViewHolder(View itemView) {
            super(itemView);
            colorView = itemView.findViewById(R.id.photoedit_color_view);
        }
    }

    private OnClickColorListener onClickColorListener;

    public void setOnClickColorListener(OnClickColorListener onClickColorListener) {
        this.onClickColorListener = onClickColorListener;
    }

    public interface OnClickColorListener {
        void onClickColor(int position);
    }
}
