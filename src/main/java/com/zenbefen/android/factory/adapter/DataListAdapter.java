/*
 * Base for ListView adapters over a raw items list. appendData and clearData change the list and
 * redraw at once. setSelected stores a row index for subclasses' getView. Row ids are just
 * positions, so they change whenever items do.
 */
package com.zenbefen.android.factory.adapter;

import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * ListView adapter backed by items; subclasses supply getView. selected is the highlighted row,
 * -1 for none.
 */
public abstract class DataListAdapter extends BaseAdapter {

    protected List items = new ArrayList();
    protected int selected = -1;

    /**
     * Adds in the given order after existing items; a null list throws from addAll.
     */
    public void appendData(ArrayList addedItems) {
        items.addAll(addedItems);
        notifyDataSetChanged();
    }

    public void clearData() {
        items.clear();
        notifyDataSetChanged();
    }

    public List getItems() {
        return items;
    }

    /**
     * The position is not range-checked.
     */
    public void setSelected(int position) {
        selected = position;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
