package com.zenbefen.android.factory.views.smartrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.views.recyclerview.PullRecyclerLayout;
import com.zenbefen.android.factory.views.smartrefresh.adapter.BaseSimpleSmartRecyclerAdapter;
import com.zenbefen.android.factory.views.smartrefresh.listener.SmartRecyclerDataLoadListener;
import com.zenbefen.android.factory.views.smartrefresh.listener.SmartRecyclerListener;

/**
 * RecyclerView (LinearLayoutManager unless setLayoutManager says otherwise) with pull to refresh,
 * load more at the last row, and loading, empty and failure views that replace the list. Pull to
 * refresh and load more both report through SmartRecyclerDataLoadListener.onLoadMore; a load more
 * is reported once until the next showData, showEmpty or showFailure. showData with no rows shows
 * the empty view.
 */
public class SmartRecyclerViewLayout extends PullRecyclerLayout implements SmartRecyclerListener {

    private LinearLayout emptyView;
    private ImageView emptyImg;
    private TextView emptyTip;
    private TextView failureView;

    private SmartRecyclerDataLoadListener loadListener;

    public SmartRecyclerViewLayout(Context context) {
        this(context, null);
    }

    public SmartRecyclerViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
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
        addContentView(emptyView);

        failureView = new TextView(context);
        failureView.setText("加载失败，点击重试");
        failureView.setTextColor(0xff999999);
        failureView.setTextSize(14);
        failureView.setGravity(Gravity.CENTER);
        failureView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoading();
                if (loadListener != null) {
                    loadListener.onLoadMore(SmartRecyclerViewLayout.this, true);
                }
            }
        });
        addContentView(failureView);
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
        attachAdapter(adapter);
    }

    public void setDragRate(float dragRate) {
        this.dragRate = dragRate;
    }

    /**
     * The layout draws no over-scroll drag, so there is nothing to switch.
     */
    public void setEnableOverScrollDrag(boolean enable) {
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

    /**
     * With no rows, the empty view shows in place of the list.
     */
    @Override
    public void showData(boolean stopRefresh) {
        if (adapter != null && adapter.getAdapterItemCount() == 0) {
            showEmpty();
        } else {
            super.showData(stopRefresh);
        }
    }

    public void showEmpty() {
        showInstead(emptyView);
    }

    public void showFailure() {
        showInstead(failureView);
    }

    /**
     * Ends a running refresh and hides the refresh header.
     */
    @Override
    public void stopRefresh() {
        super.stopRefresh();
    }

    @Override
    protected boolean hasLoadListener() {
        return loadListener != null;
    }

    @Override
    protected void callLoadListener(boolean isRefresh) {
        loadListener.onLoadMore(this, isRefresh);
    }
}
