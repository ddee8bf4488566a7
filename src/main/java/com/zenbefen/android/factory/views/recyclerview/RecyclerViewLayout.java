package com.zenbefen.android.factory.views.recyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.zenbefen.android.factory.views.recyclerview.adapter.BaseSimpleRecycleAdapter;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerDataLoadListener;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerListener;

/**
 * RecyclerView (LinearLayoutManager) with pull to refresh, load more at the last row, and a
 * loading view and an empty view that replace the list. Pull to refresh and load more both report
 * through RecyclerDataLoadListener.onLoadMore; a load more is reported once until the next
 * showData or showEmpty.
 */
public class RecyclerViewLayout extends PullRecyclerLayout implements RecyclerListener {

    private TextView emptyView;

    private RecyclerDataLoadListener listLoadCall;

    public RecyclerViewLayout(Context context) {
        this(context, null);
    }

    public RecyclerViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        emptyView = new TextView(context);
        emptyView.setText("暂无数据");
        emptyView.setTextColor(0xff999999);
        emptyView.setTextSize(14);
        emptyView.setGravity(Gravity.CENTER);
        addContentView(emptyView);
    }

    public void setAdapter(BaseSimpleRecycleAdapter adapter) {
        attachAdapter(adapter);
    }

    public void setListLoadCall(RecyclerDataLoadListener listLoadCall) {
        this.listLoadCall = listLoadCall;
    }

    public void showEmpty() {
        showInstead(emptyView);
    }

    /**
     * Shows the refresh header over the list and calls onLoadMore(this, true).
     */
    @Override
    public void startRefresh() {
        super.startRefresh();
    }

    @Override
    protected boolean hasLoadListener() {
        return listLoadCall != null;
    }

    @Override
    protected void callLoadListener(boolean isRefresh) {
        listLoadCall.onLoadMore(this, isRefresh);
    }
}
