package com.zenbefen.android.factory.views.recyclerview.listener;

/**
 * Load callback of RecyclerViewLayout: isRefresh is true for a pull to refresh or startRefresh,
 * false when the list asks for the next page.
 */
public interface RecyclerDataLoadListener {

    void onLoadMore(RecyclerListener recyclerListener, boolean isRefresh);
}
