package com.zenbefen.android.factory.views.smartrefresh.listener;

/**
 * The list container handed to {@link SmartRecyclerDataLoadListener#onLoadMore};
 * SmartRecyclerViewLayout implements it.
 */
public interface SmartRecyclerListener {
}
