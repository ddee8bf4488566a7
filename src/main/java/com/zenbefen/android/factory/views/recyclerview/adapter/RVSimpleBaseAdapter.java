/*
 * Rows live in a raw list, and RecyclerView's create and bind calls go unchanged to the subclass's
 * createHolder and bindHolder, so the position a subclass gets is its index in items. appendData
 * and clear each end with notifyDataSetChanged, so every row is rebound after them; editing the
 * list from getItems needs its own notify.
 */
package com.zenbefen.android.factory.views.recyclerview.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Plain list adapter without header: one row per entry of items, created and bound by
 * createHolder and bindHolder.
 */
public abstract class RVSimpleBaseAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    protected List items = new ArrayList();
    protected Context mContext;
    protected LayoutInflater mInflater;

    public RVSimpleBaseAdapter(Context context) {
        this.mContext = context;
        // Built once from the constructor's context so subclasses can inflate row layouts in
        // createHolder.
        this.mInflater = LayoutInflater.from(context);
    }

    protected abstract VH createHolder(ViewGroup parent, int viewType);

    protected abstract void bindHolder(VH holder, int position);

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        bindHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        // The count is exactly the list size, with no extra header or footer rows.
        return items.size();
    }

    public void appendData(List addedItems) {
        items.addAll(addedItems);
        notifyDataSetChanged();
    }

    /**
     * The live list (an ArrayList).
     */
    public List getItems() {
        return items;
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }
}
