/*
 * Wraps a row's root view for DragBaseRecyclerAdapter and ItemTouchCallBack, adding nothing to
 * RecyclerView.ViewHolder.
 */
package com.zenbefen.android.factory.views.recycledrag;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * View holder of DragBaseRecyclerAdapter.
 */
public class DragBaseViewHolder extends RecyclerView.ViewHolder {

    public DragBaseViewHolder(View itemView) {
        super(itemView);
    }
}
