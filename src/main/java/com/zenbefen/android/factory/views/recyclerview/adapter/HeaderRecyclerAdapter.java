package com.zenbefen.android.factory.views.recyclerview.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Header part shared by BaseSimpleRecycleAdapter and BaseSimpleSmartRecyclerAdapter: the header
 * view sits at adapter position 0 and shifts every data row by one.
 */
public abstract class HeaderRecyclerAdapter<H extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<H> {

    protected static final int TYPE_HEADER = -3;

    protected View headerView;

    /**
     * Number of data rows; the header is not counted.
     */
    public abstract int getAdapterItemCount();

    /**
     * Called by the layout's setHeaderView and setAdapter.
     */
    public void setHeaderView(View headerView) {
        if (headerView.getLayoutParams() == null) {
            headerView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        this.headerView = headerView;
        notifyDataSetChanged();
    }

    protected int getStart() {
        return headerView == null ? 0 : 1;
    }

    protected boolean isHeader(int position) {
        return headerView != null && position == 0;
    }

    @Override
    public int getItemCount() {
        return getAdapterItemCount() + getStart();
    }
}
