package com.zenbefen.android.factory.views.recyclerview.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for RecyclerViewLayout. Subclasses see data positions only: the header view set through
 * RecyclerViewLayout.setHeaderView sits at adapter position 0 and shifts every data row by one.
 */
public abstract class BaseSimpleRecycleAdapter<VH extends RecyclerView.ViewHolder>
        extends HeaderRecyclerAdapter<RecyclerView.ViewHolder> {

    private static final int TYPE_NORMAL = 0;

    protected List items = new ArrayList();
    protected Context mContext;

    public BaseSimpleRecycleAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Holder for the header view. A subclass may return its own holder type; the default null
     * wraps the header in a plain RecyclerView.ViewHolder.
     */
    public VH getViewHolder(View view) {
        return null;
    }

    public abstract VH onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem);

    /**
     * position is the index in items.
     */
    public void onBindViewHolder(VH holder, int position, boolean isItem) {
    }

    @Override
    public int getAdapterItemCount() {
        return items.size();
    }

    public void appendData(ArrayList addedItems) {
        items.addAll(addedItems);
        notifyDataSetChanged();
    }

    public void clearData() {
        items.clear();
        notifyDataSetChanged();
    }

    /**
     * The live list; changes made to it show on the next notify.
     */
    public List getItems() {
        return items;
    }

    /**
     * True when there are no data rows; the header is not counted.
     */
    public boolean isEmpty() {
        return getAdapterItemCount() == 0;
    }

    @Override
    public int getItemViewType(int position) {
        if (isHeader(position)) {
            return TYPE_HEADER;
        }
        return TYPE_NORMAL;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            RecyclerView.ViewHolder holder = getViewHolder(headerView);
            if (holder == null) {
                holder = new RecyclerView.ViewHolder(headerView) {
                };
            }
            return holder;
        }
        return onCreateViewHolder(parent, viewType, true);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_HEADER) {
            return;
        }
        onBindViewHolder((VH) holder, position - getStart(), true);
    }
}
