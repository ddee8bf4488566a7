package com.zenbefen.android.factory.views.recycledrag;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.bean.TagBean;

import java.util.List;

/**
 * Adapter whose rows can be reordered by dragging through ItemTouchCallBack. The list given to
 * the constructor is used as is and reordered in place.
 */
public abstract class DragBaseRecyclerAdapter extends RecyclerView.Adapter<DragBaseViewHolder> {

    protected List items;
    protected Context mContext;
    protected DragDeleteListener listener;

    public DragBaseRecyclerAdapter(List items) {
        this.items = items;
    }

    public abstract void bindView(DragBaseViewHolder holder, int position);

    /**
     * Called when a drag ends.
     */
    public abstract void finishDrag();

    /**
     * True keeps the item at fromPosition from moving to toPosition.
     */
    public abstract boolean moveLimit(int fromPosition, int toPosition);

    @Override
    public void onBindViewHolder(DragBaseViewHolder holder, int position) {
        bindView(holder, position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * The live list given to the constructor.
     */
    public List getItems() {
        return items;
    }

    public void setDragItemListener(DragDeleteListener listener) {
        this.listener = listener;
    }

    public interface DragDeleteListener {

        void dragDelete(int position, TagBean item);

        void onLongClick();

        void onTouch(RecyclerView.ViewHolder holder);

        void onClick(int position);
    }
}
