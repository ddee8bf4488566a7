package com.zenbefen.android.factory.views.recyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.views.recyclerview.adapter.BaseSimpleRecycleAdapter;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerDataLoadListener;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerListener;

/**
 * RecyclerView (LinearLayoutManager) with pull to refresh, load more at the last row, and a
 * loading view and an empty view that replace the list. Pull to refresh and load more both report
 * through RecyclerDataLoadListener.onLoadMore; a load more is reported once until the next
 * showData or showEmpty.
 */
public class RecyclerViewLayout extends FrameLayout implements RecyclerListener {

    /**
     * Share of the finger's movement the list follows while pulled down.
     */
    private static final float DRAG_RATE = 0.5f;

    private RecyclerView recyclerView;
    private LinearLayout refreshHeader;
    private ProgressBar refreshProgress;
    private TextView refreshTip;
    private ProgressBar loadingView;
    private TextView emptyView;

    private BaseSimpleRecycleAdapter adapter;
    private View headerView;
    private RecyclerDataLoadListener listLoadCall;

    private boolean pullLoadEnable = false;
    private boolean pullRefreshEnable = true;
    private boolean refreshing;
    private boolean loadingMore;

    /**
     * Height of the refresh header; pulling this far (after DRAG_RATE) starts a refresh.
     */
    private int headerHeight;
    private int touchSlop;
    private float downY;
    private boolean dragging;
    private float pullOffset;

    public RecyclerViewLayout(Context context) {
        this(context, null);
    }

    public RecyclerViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        float density = getResources().getDisplayMetrics().density;
        headerHeight = (int) (50 * density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                checkLoadMore();
            }
        });

        refreshHeader = new LinearLayout(context);
        refreshHeader.setOrientation(LinearLayout.HORIZONTAL);
        refreshHeader.setGravity(Gravity.CENTER);
        refreshProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        refreshProgress.setVisibility(View.GONE);
        refreshHeader.addView(refreshProgress);
        refreshTip = new TextView(context);
        refreshTip.setTextColor(0xff999999);
        refreshTip.setTextSize(14);
        refreshTip.setPadding((int) (8 * density), 0, 0, 0);
        refreshHeader.addView(refreshTip);
        refreshHeader.setVisibility(View.INVISIBLE);
        addView(refreshHeader, new LayoutParams(LayoutParams.MATCH_PARENT, headerHeight, Gravity.TOP));

        loadingView = new ProgressBar(context);
        loadingView.setVisibility(View.GONE);
        addView(loadingView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        emptyView = new TextView(context);
        emptyView.setText("暂无数据");
        emptyView.setTextColor(0xff999999);
        emptyView.setTextSize(14);
        emptyView.setGravity(Gravity.CENTER);
        emptyView.setVisibility(View.GONE);
        addView(emptyView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setAdapter(BaseSimpleRecycleAdapter adapter) {
        this.adapter = adapter;
        if (headerView != null) {
            adapter.setHeaderView(headerView);
        }
        recyclerView.setAdapter(adapter);
    }

    /**
     * The header occupies adapter position 0; it may be set before or after setAdapter.
     */
    public void setHeaderView(View headerView) {
        this.headerView = headerView;
        if (adapter != null) {
            adapter.setHeaderView(headerView);
        }
    }

    public void setListLoadCall(RecyclerDataLoadListener listLoadCall) {
        this.listLoadCall = listLoadCall;
    }

    public void setPullLoadEnable(boolean enable) {
        this.pullLoadEnable = enable;
    }

    public void setPullRefreshEnable(boolean enable) {
        this.pullRefreshEnable = enable;
    }

    public void showLoading() {
        recyclerView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
    }

    public void showEmpty() {
        loadingMore = false;
        stopRefresh();
        recyclerView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the list and redraws it; stopRefresh true also ends a running refresh.
     */
    public void showData(boolean stopRefresh) {
        loadingMore = false;
        if (stopRefresh) {
            stopRefresh();
        }
        loadingView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Shows the refresh header over the list and calls onLoadMore(this, true).
     */
    public void startRefresh() {
        refreshing = true;
        if (getContent() != null) {
            setPullOffset(headerHeight);
        }
        if (listLoadCall != null) {
            listLoadCall.onLoadMore(this, true);
        }
    }

    private void stopRefresh() {
        refreshing = false;
        setPullOffset(0);
    }

    /**
     * Reports a load more when the last row is shown, load more is on and nothing is loading.
     */
    private void checkLoadMore() {
        if (!pullLoadEnable || loadingMore || refreshing || listLoadCall == null || adapter == null
                || adapter.getAdapterItemCount() == 0) {
            return;
        }
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof LinearLayoutManager) {
            if (((LinearLayoutManager) manager).findLastVisibleItemPosition() != adapter.getItemCount() - 1) {
                return;
            }
        } else if (recyclerView.canScrollVertically(1)) {
            return;
        }
        loadingMore = true;
        listLoadCall.onLoadMore(this, false);
    }

    /**
     * The visible view that is pulled: the list or the empty view; null while loading.
     */
    private View getContent() {
        if (recyclerView.getVisibility() == View.VISIBLE) {
            return recyclerView;
        }
        if (emptyView.getVisibility() == View.VISIBLE) {
            return emptyView;
        }
        return null;
    }

    private void setPullOffset(float offset) {
        pullOffset = offset;
        recyclerView.setTranslationY(offset);
        emptyView.setTranslationY(offset);
        refreshHeader.setTranslationY(offset - headerHeight);
        refreshHeader.setVisibility(offset > 0 ? View.VISIBLE : View.INVISIBLE);
        if (refreshing) {
            refreshProgress.setVisibility(View.VISIBLE);
            refreshTip.setText("正在刷新...");
        } else {
            refreshProgress.setVisibility(View.GONE);
            refreshTip.setText(offset >= headerHeight ? "松开刷新" : "下拉刷新");
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        View content = getContent();
        if (!pullRefreshEnable || refreshing || content == null) {
            return super.onInterceptTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Only a downward drag while the list cannot scroll further up.
                if (ev.getY() - downY > touchSlop && !content.canScrollVertically(-1)) {
                    dragging = true;
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Also reached directly when no child takes the touch, e.g. on the empty view.
        View content = getContent();
        if (!pullRefreshEnable || content == null || (refreshing && !dragging)) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && ev.getY() - downY > touchSlop && !content.canScrollVertically(-1)) {
                    dragging = true;
                }
                if (dragging) {
                    setPullOffset(Math.max(0, (ev.getY() - downY) * DRAG_RATE));
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    if (pullOffset >= headerHeight) {
                        startRefresh();
                    } else {
                        setPullOffset(0);
                    }
                }
                break;
            default:
                break;
        }
        return true;
    }
}
