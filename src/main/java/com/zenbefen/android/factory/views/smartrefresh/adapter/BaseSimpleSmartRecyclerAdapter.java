package com.zenbefen.android.factory.views.smartrefresh.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for SmartRecyclerViewLayout. Subclasses see data positions only: the header view set
 * through SmartRecyclerViewLayout.setHeaderView sits at adapter position 0 and shifts every data
 * row by one. Without a header, getItemViewType returns getAdapterItemViewType unchanged.
 */
public abstract class BaseSimpleSmartRecyclerAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    private static final int TYPE_HEADER = -3;

    protected List<T> items = new ArrayList<>();
    protected Context mContext;

    private View headerView;

    public BaseSimpleSmartRecyclerAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Holder that wraps the header view.
     */
    public abstract VH getViewHolder(View view);

    public abstract VH onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem);

    /**
     * position is the index in items.
     */
    public void onBindViewHolder(VH holder, int position, boolean isItem) {
    }

    /**
     * View type of the data row at position (an index in items).
     */
    public int getAdapterItemViewType(int position) {
        return 0;
    }

    public int getAdapterItemCount() {
        return items.size();
    }

    public void appendData(ArrayList<T> addedItems) {
        items.addAll(addedItems);
        notifyDataSetChanged();
    }

    public void clearData() {
        items.clear();
        notifyDataSetChanged();
    }

    /**
     * Called by SmartRecyclerViewLayout.setHeaderView and setAdapter.
     */
    public void setHeaderView(View headerView) {
        if (headerView.getLayoutParams() == null) {
            headerView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        this.headerView = headerView;
        notifyDataSetChanged();
    }

    private int getStart() {
        return headerView == null ? 0 : 1;
    }

    @Override
    public int getItemCount() {
        return getAdapterItemCount() + getStart();
    }

    @Override
    public int getItemViewType(int position) {
        if (headerView != null && position == 0) {
            return TYPE_HEADER;
        }
        return getAdapterItemViewType(position - getStart());
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            return getViewHolder(headerView);
        }
        return onCreateViewHolder(parent, viewType, true);
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        if (headerView != null && position == 0) {
            return;
        }
        onBindViewHolder(holder, position - getStart(), true);
    }
}
