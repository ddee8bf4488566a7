package com.zenbefen.android.factory.views.recyclerview.listener;

/**
 * The list container handed to {@link RecyclerDataLoadListener#onLoadMore}; RecyclerViewLayout
 * implements it.
 */
public interface RecyclerListener {
}
