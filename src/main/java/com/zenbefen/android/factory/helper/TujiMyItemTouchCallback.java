/*
 * Lets the user reorder RecyclerView items by drag and passes drag moves and swiped positions to
 * an ItemTouchAdapter, which changes the data. Long-press drag is off, so a drag starts only when
 * the owning ItemTouchHelper is asked to start one. While an item is being dragged or swiped it is
 * tinted light gray. The first selected item's own background, or the fact that it had none, is
 * saved in background/bkcolor and put back in clearView. clearView also resets the swipe fade and
 * notifies the optional OnDragListener.
 */
package com.zenbefen.android.factory.helper;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

public class TujiMyItemTouchCallback extends ItemTouchHelper.Callback {


	public interface ItemTouchAdapter {
		void onMove(int fromPosition, int toPosition);

		void onSwiped(int position);
	}

	private ItemTouchAdapter itemTouchAdapter;//实现删除和移动的adapter。
	private OnDragListener onDragListener;

	private Drawable background = null;
	/**
	 * -1 means no background has been captured yet; 0 means the captured item had no drawable, so
	 * clearView restores the transparent color 0.
	 */
	private int bkcolor = -1;

	public TujiMyItemTouchCallback(ItemTouchAdapter itemTouchAdapter) {
		this.itemTouchAdapter = itemTouchAdapter;
	}

	//告诉系统是否 开启滑动删除 或 长按拖动
	@Override
	public boolean isLongPressDragEnabled() {
		return false;
	}

	@Override
	public boolean isItemViewSwipeEnabled() {
		return true;
	}

	@Override
	public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
		if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
			// A grid has neighbours to the sides as well, so it allows drag in all four
			// directions, while a list allows only up and down; the second argument grants no
			// swipe directions.
			return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0);
		}
		return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
	}

	//当用户拖动Item时的回调。对数据集的数据position替换。
	@Override
	public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
		int fromPosition = source.getAdapterPosition();//得到拖动ViewHolder的position
		int toPosition = target.getAdapterPosition();//得到目标ViewHolder的position
		// Returning true tells ItemTouchHelper that the move was applied, so the dragged view
		// keeps swapping with the targets it passes.
		itemTouchAdapter.onMove(fromPosition, toPosition);
		return true;
	}

	//当用户滑动完成之后的回调，做数据的删除操作。
	@Override
	public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
		int position = viewHolder.getAdapterPosition();
		itemTouchAdapter.onSwiped(position);
	}

	/**
	 * 当用户选中Item时的操作，一般是改变他的背景色。
	 */
	@Override
	public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
		if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
			// The background is captured only once, on the first non-idle selection, so later
			// selections do not save the gray tint as the original.
			if (background == null && bkcolor == -1) {
				Drawable d = viewHolder.itemView.getBackground();
				if (d == null) {
					bkcolor = 0;
				} else {
					background = d;
				}
			}
			viewHolder.itemView.setBackgroundColor(Color.LTGRAY);
		}
		super.onSelectedChanged(viewHolder, actionState);
	}

	/**
	 * 当用户滑动Item时的操作，一般是让Item随着用户的滑动渐渐地被移除。
	 */
	@Override
	public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
		if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
			// Alpha falls linearly with swipe distance: on a 400px-wide item, dX = -100 gives 1 -
			// 100/400 = 0.75, and a full-width swipe gives 0.
			final float alpha = 1 - Math.abs(dX) / (float) viewHolder.itemView.getWidth();//计算透明度
			viewHolder.itemView.setAlpha(alpha);//让Item透明直至消失
			viewHolder.itemView.setTranslationX(dX);//让Item随着手指的滑动方向消失
		} else {
			super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
		}
	}

	/**
	 * 拖动或滑动结束时还原Item的状态
	 */
	@Override
	public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
		super.clearView(recyclerView, viewHolder);
		// The alpha was changed in onChildDraw and would stay faded on a recycled view without
		// this reset.
		viewHolder.itemView.setAlpha(1);//还原现场
		if (background != null) {
			viewHolder.itemView.setBackgroundDrawable(background);
		}
		// Undoes the gray tint for items that had no drawable, using the saved color 0.
		if (bkcolor != -1) {
			viewHolder.itemView.setBackgroundColor(bkcolor);
		}
		if (onDragListener != null) {
			onDragListener.onFinishDrag();
		}
	}


	public interface OnDragListener {
		void onFinishDrag();
	}

	/**
	 * Returns this so the listener can be set in the same expression as the constructor.
	 */
	public TujiMyItemTouchCallback setOnDragListener(OnDragListener onDragListener) {
		this.onDragListener = onDragListener;
		return this;
	}
}
