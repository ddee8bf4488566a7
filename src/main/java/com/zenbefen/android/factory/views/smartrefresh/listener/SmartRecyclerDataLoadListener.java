package com.zenbefen.android.factory.views.smartrefresh.listener;

/**
 * Load callback of SmartRecyclerViewLayout: isRefresh is true for a pull to refresh or a tap on
 * the failure view, false when the list asks for the next page.
 */
public interface SmartRecyclerDataLoadListener {

    void onLoadMore(SmartRecyclerListener smartRecyclerListener, boolean isRefresh);
}
