package com.zenbefen.android.factory.views.smartrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.views.smartrefresh.adapter.BaseSimpleSmartRecyclerAdapter;
import com.zenbefen.android.factory.views.smartrefresh.listener.SmartRecyclerDataLoadListener;
import com.zenbefen.android.factory.views.smartrefresh.listener.SmartRecyclerListener;

/**
 * RecyclerView (LinearLayoutManager unless setLayoutManager says otherwise) with pull to refresh,
 * load more at the last row, and loading, empty and failure views that replace the list. Pull to
 * refresh and load more both report through SmartRecyclerDataLoadListener.onLoadMore; a load more
 * is reported once until the next showData, showEmpty or showFailure.
 */
public class SmartRecyclerViewLayout extends FrameLayout implements SmartRecyclerListener {

    private RecyclerView recyclerView;
    private LinearLayout refreshHeader;
    private ProgressBar refreshProgress;
    private TextView refreshTip;
    private ProgressBar loadingView;
    private LinearLayout emptyView;
    private ImageView emptyImg;
    private TextView emptyTip;
    private TextView failureView;

    private BaseSimpleSmartRecyclerAdapter adapter;
    private View headerView;
    private SmartRecyclerDataLoadListener loadListener;

    private boolean pullLoadEnable = false;
    private boolean pullRefreshEnable = true;
    private boolean refreshing;
    private boolean loadingMore;
    /**
     * Share of the finger's movement the list follows while pulled down.
     */
    private float dragRate = 0.5f;
    private boolean enableOverScrollDrag = true;

    /**
     * Height of the refresh header; pulling this far (after dragRate) starts a refresh.
     */
    private int headerHeight;
    private int touchSlop;
    private float downY;
    private boolean dragging;
    private float pullOffset;

    public SmartRecyclerViewLayout(Context context) {
        this(context, null);
    }

    public SmartRecyclerViewLayout(Context context, AttributeSet attrs) {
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

        emptyView = new LinearLayout(context);
        emptyView.setOrientation(LinearLayout.VERTICAL);
        emptyView.setGravity(Gravity.CENTER);
        emptyImg = new ImageView(context);
        emptyImg.setVisibility(View.GONE);
        emptyView.addView(emptyImg, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        emptyTip = new TextView(context);
        emptyTip.setText("暂无数据");
        emptyTip.setTextColor(0xff999999);
        emptyTip.setTextSize(14);
        emptyTip.setGravity(Gravity.CENTER);
        emptyView.addView(emptyTip, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        emptyView.setVisibility(View.GONE);
        addView(emptyView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        failureView = new TextView(context);
        failureView.setText("加载失败，点击重试");
        failureView.setTextColor(0xff999999);
        failureView.setTextSize(14);
        failureView.setGravity(Gravity.CENTER);
        failureView.setVisibility(View.GONE);
        failureView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoading();
                if (loadListener != null) {
                    loadListener.onLoadMore(SmartRecyclerViewLayout.this, true);
                }
            }
        });
        addView(failureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setSmartRecycleDataLoadListener(SmartRecyclerDataLoadListener listener) {
        this.loadListener = listener;
    }

    /**
     * Call before setAdapter when the adapter reads the layout manager on attach.
     */
    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        recyclerView.setLayoutManager(layoutManager);
    }

    public RecyclerView.LayoutManager getLayoutManager() {
        return recyclerView.getLayoutManager();
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public void setAdapter(BaseSimpleSmartRecyclerAdapter adapter) {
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

    public void setDragRate(float dragRate) {
        this.dragRate = dragRate;
    }

    /**
     * Stored only; the layout draws no over-scroll drag.
     */
    public void setEnableOverScrollDrag(boolean enable) {
        this.enableOverScrollDrag = enable;
    }

    public void setEmptyImgSize(int width, int height) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) emptyImg.getLayoutParams();
        params.width = width;
        params.height = height;
        emptyImg.setLayoutParams(params);
    }

    public void setEmptyImg(int resId) {
        emptyImg.setImageResource(resId);
        emptyImg.setVisibility(View.VISIBLE);
    }

    public void setEmpty_tip(String tip) {
        emptyTip.setText(tip);
    }

    public void setEmptyTipColor(int color) {
        emptyTip.setTextColor(color);
    }

    public void showLoading() {
        recyclerView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        failureView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
    }

    public void showEmpty() {
        loadingMore = false;
        stopRefresh();
        recyclerView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        failureView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
    }

    public void showFailure() {
        loadingMore = false;
        stopRefresh();
        recyclerView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        failureView.setVisibility(View.VISIBLE);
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
        failureView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Ends a running refresh and hides the refresh header.
     */
    public void stopRefresh() {
        refreshing = false;
        setPullOffset(0);
    }

    private void startRefresh() {
        refreshing = true;
        setPullOffset(headerHeight);
        if (loadListener != null) {
            loadListener.onLoadMore(this, true);
        }
    }

    /**
     * Reports a load more when the last row is shown, load more is on and nothing is loading.
     */
    private void checkLoadMore() {
        if (!pullLoadEnable || loadingMore || refreshing || loadListener == null || adapter == null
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
        loadListener.onLoadMore(this, false);
    }

    /**
     * The visible view that is pulled: the list, the empty view or the failure view; null while
     * loading.
     */
    private View getContent() {
        if (recyclerView.getVisibility() == View.VISIBLE) {
            return recyclerView;
        }
        if (emptyView.getVisibility() == View.VISIBLE) {
            return emptyView;
        }
        if (failureView.getVisibility() == View.VISIBLE) {
            return failureView;
        }
        return null;
    }

    private void setPullOffset(float offset) {
        pullOffset = offset;
        recyclerView.setTranslationY(offset);
        emptyView.setTranslationY(offset);
        failureView.setTranslationY(offset);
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
