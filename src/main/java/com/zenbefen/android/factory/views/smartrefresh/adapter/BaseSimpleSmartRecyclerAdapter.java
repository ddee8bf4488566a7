package com.zenbefen.android.factory.views.smartrefresh.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.views.recyclerview.adapter.HeaderRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for SmartRecyclerViewLayout. Subclasses see data positions only: the header view set
 * through SmartRecyclerViewLayout.setHeaderView sits at adapter position 0 and shifts every data
 * row by one. Without a header, getItemViewType returns getAdapterItemViewType unchanged.
 */
public abstract class BaseSimpleSmartRecyclerAdapter<T, VH extends RecyclerView.ViewHolder> extends HeaderRecyclerAdapter<VH> {

    protected List<T> items = new ArrayList<>();
    protected Context mContext;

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

    @Override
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

    @Override
    public int getItemViewType(int position) {
        if (isHeader(position)) {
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
        if (isHeader(position)) {
            return;
        }
        onBindViewHolder(holder, position - getStart(), true);
    }
}
