/*
 * Turns taps and long presses on a RecyclerView into callbacks that receive the ViewHolder under
 * the touch point. Every touch event is fed to a GestureDetectorCompat, whose inner listener finds
 * the child view at the event coordinates and calls onItemClick or onLongClick. Both are empty
 * hooks for a subclass to override.
 */
package com.zenbefen.android.factory.helper;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.view.GestureDetectorCompat;
import androidx.recyclerview.widget.RecyclerView;

public class TujiOnRecyclerItemClickListener implements RecyclerView.OnItemTouchListener {

	private GestureDetectorCompat mGestureDetector;
	private RecyclerView recyclerView;

	public TujiOnRecyclerItemClickListener(RecyclerView recyclerView) {
		this.recyclerView = recyclerView;
		mGestureDetector = new GestureDetectorCompat(recyclerView.getContext(), new ItemTouchHelperGestureListener());
	}


	/**
	 * 处理RecyclerView的触摸事件，拦截之后会回调 {@link #onTouchEvent(RecyclerView, MotionEvent)}
	 * @param rv  RecyclerView
	 * @param e MotionEvent事件
	 * @return  true拦截事件，false不拦截
	 */
	@Override
	public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
		mGestureDetector.onTouchEvent(e);
		// Returning false means events are only watched, never taken, so scrolling and clicks on
		// child views still work. RecyclerView therefore does not route later events to
		// onTouchEvent here.
		return false;
	}

	@Override
	public void onTouchEvent(RecyclerView rv, MotionEvent e) {
		mGestureDetector.onTouchEvent(e);
	}

	@Override
	public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

	}

	public void onItemClick(RecyclerView.ViewHolder vh) {

	}

	public void onLongClick(RecyclerView.ViewHolder vh) {

	}


	private class ItemTouchHelperGestureListener extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onSingleTapUp(MotionEvent event) {
			// findChildViewUnder returns null for a touch in a gap or empty area; no callback
			// fires then.
			View child = recyclerView.findChildViewUnder(event.getX(), event.getY());
			if (child != null) {
				RecyclerView.ViewHolder vh = recyclerView.getChildViewHolder(child);
				onItemClick(vh);
			}
			// Returning true only reports the tap as handled to the detector; RecyclerView's own
			// handling is unaffected.
			return true;
		}

		@Override
		public void onLongPress(MotionEvent event) {
			View child = recyclerView.findChildViewUnder(event.getX(), event.getY());
			if (child != null) {
				RecyclerView.ViewHolder vh = recyclerView.getChildViewHolder(child);
				onLongClick(vh);
			}
		}
	};
}
