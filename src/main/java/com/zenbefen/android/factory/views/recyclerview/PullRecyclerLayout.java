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

import com.zenbefen.android.factory.views.recyclerview.adapter.HeaderRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Shared part of RecyclerViewLayout and SmartRecyclerViewLayout: a RecyclerView
 * (LinearLayoutManager) with pull to refresh, load more at the last row, a loading view, and the
 * views a subclass adds with addContentView to show in place of the list (they are pulled with it).
 * A load more is reported once until the next showData or showInstead.
 */
public abstract class PullRecyclerLayout extends FrameLayout {

    protected RecyclerView recyclerView;
    private LinearLayout refreshHeader;
    private ProgressBar refreshProgress;
    private TextView refreshTip;
    private ProgressBar loadingView;
    /**
     * The list first, then the views added by addContentView.
     */
    private final List<View> contentViews = new ArrayList<>();

    protected HeaderRecyclerAdapter<?> adapter;
    private View headerView;

    private boolean pullLoadEnable = false;
    private boolean pullRefreshEnable = true;
    private boolean refreshing;
    private boolean loadingMore;
    /**
     * Share of the finger's movement the list follows while pulled down.
     */
    protected float dragRate = 0.5f;

    /**
     * Height of the refresh header; pulling this far (after dragRate) starts a refresh.
     */
    private int headerHeight;
    private int touchSlop;
    private float downY;
    private boolean dragging;
    private float pullOffset;

    public PullRecyclerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        headerHeight = (int) (50 * density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        contentViews.add(recyclerView);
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
    }

    /**
     * True when a load listener is set.
     */
    protected abstract boolean hasLoadListener();

    /**
     * Calls the load listener's onLoadMore(this, isRefresh).
     */
    protected abstract void callLoadListener(boolean isRefresh);

    /**
     * Adds a hidden view that fills the layout and is shown in place of the list (showInstead).
     */
    protected void addContentView(View view) {
        view.setVisibility(View.GONE);
        contentViews.add(view);
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    protected void attachAdapter(HeaderRecyclerAdapter<?> adapter) {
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

    public void setPullLoadEnable(boolean enable) {
        this.pullLoadEnable = enable;
    }

    public void setPullRefreshEnable(boolean enable) {
        this.pullRefreshEnable = enable;
    }

    /**
     * Makes shown (the loading view, the list or an added view) the only one of them visible.
     */
    private void show(View shown) {
        loadingView.setVisibility(shown == loadingView ? View.VISIBLE : View.GONE);
        for (View view : contentViews) {
            view.setVisibility(view == shown ? View.VISIBLE : View.GONE);
        }
    }

    public void showLoading() {
        show(loadingView);
    }

    /**
     * Ends loading and a running refresh and shows view (one added by addContentView).
     */
    protected void showInstead(View view) {
        loadingMore = false;
        stopRefresh();
        show(view);
    }

    /**
     * Shows the list and redraws it; stopRefresh true also ends a running refresh.
     */
    public void showData(boolean stopRefresh) {
        loadingMore = false;
        if (stopRefresh) {
            stopRefresh();
        }
        show(recyclerView);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Shows the refresh header over the list and calls the load listener with isRefresh true.
     */
    protected void startRefresh() {
        refreshing = true;
        if (getContent() != null) {
            setPullOffset(headerHeight);
        }
        if (hasLoadListener()) {
            callLoadListener(true);
        }
    }

    /**
     * Ends a running refresh and hides the refresh header.
     */
    protected void stopRefresh() {
        refreshing = false;
        setPullOffset(0);
    }

    /**
     * Reports a load more when the last row is shown, load more is on and nothing is loading.
     */
    private void checkLoadMore() {
        if (!pullLoadEnable || loadingMore || refreshing || !hasLoadListener() || adapter == null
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
        callLoadListener(false);
    }

    /**
     * The visible view that is pulled: the list or an added view; null while loading.
     */
    private View getContent() {
        for (View view : contentViews) {
            if (view.getVisibility() == View.VISIBLE) {
                return view;
            }
        }
        return null;
    }

    private void setPullOffset(float offset) {
        pullOffset = offset;
        for (View view : contentViews) {
            view.setTranslationY(offset);
        }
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
                    setPullOffset(Math.max(0, (ev.getY() - downY) * dragRate));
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
