/*
 * Turns a drag gesture into a reorder of the adapter's live list: getMovementFlags picks
 * directions from the layout manager, onMove asks moveLimit, shifts the item one step at a time
 * and notifies the adapter, and clearView reports the end of the drag.
 */
package com.zenbefen.android.factory.views.recycledrag;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import java.util.Collections;

/**
 * ItemTouchHelper callback for DragBaseRecyclerAdapter: dragging moves the item in the adapter's
 * list unless moveLimit forbids it, and finishDrag is called when the drag ends. No swiping.
 */
public class ItemTouchCallBack extends ItemTouchHelper.Callback {

    private DragBaseRecyclerAdapter adapter;

    public ItemTouchCallBack(DragBaseRecyclerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        int dragFlags;
        // Grids allow all four directions because neighbours also sit sideways; a plain list moves
        // only up and down.
        if (manager instanceof GridLayoutManager || manager instanceof StaggeredGridLayoutManager) {
            dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        } else {
            dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        }
        // No swipe directions are allowed, so onSwiped is left empty.
        return makeMovementFlags(dragFlags, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        int fromPosition = viewHolder.getAdapterPosition();
        int toPosition = target.getAdapterPosition();
        // Returning false leaves the dragged row where it is and the list unchanged.
        if (adapter.moveLimit(fromPosition, toPosition)) {
            return false;
        }
        // Adjacent swaps shift the items in between, matching a single notifyItemMoved.
        if (fromPosition < toPosition) {
            // Moving from 1 to 3 in [a, b, c, d] swaps (1, 2) then (2, 3), giving [a, c, d, b].
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(adapter.getItems(), i, i + 1);
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(adapter.getItems(), i, i - 1);
            }
        }
        adapter.notifyItemMoved(fromPosition, toPosition);
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // finishDrag runs after super has reset the released row's view.
        adapter.finishDrag();
    }
}
