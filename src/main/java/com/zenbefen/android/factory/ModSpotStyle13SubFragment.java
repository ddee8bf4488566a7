/*
 * Shows a paged list of SpotBean items under a search header, as the view half of an MVP pair with
 * Spot13PresenterSub. getContentView reads the id, title, menu height and action-bar flag from the
 * arguments, builds the list and its header, wires clicks to the presenter, and only then asks for
 * the first page. The presenter reads paging input back through getOffset, getContentId and
 * getSign. It pushes results and states in through clearData, appendData and the show methods.
 * Pull-to-refresh and load-more reach it through onLoadMore, and onDestroy detaches and drops the
 * presenter.
 */
package com.zenbefen.android.factory;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.adapter.Spot13ListAdapter;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.SpotBean;
import com.zenbefen.android.factory.constants.Constants;
import com.zenbefen.android.factory.interfaces.OnItemClickListener;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modspotstyle13.R;
import com.zenbefen.android.factory.mvp.presenter.Spot13PresenterSub;
import com.zenbefen.android.factory.mvp.view.Spot13ViewSub;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.views.smartrefresh.SmartRecyclerViewLayout;
import com.zenbefen.android.factory.views.smartrefresh.listener.SmartRecyclerDataLoadListener;
import com.zenbefen.android.factory.views.smartrefresh.listener.SmartRecyclerListener;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.ResourceUtils;

import java.util.ArrayList;

public class ModSpotStyle13SubFragment extends BaseSimpleFragment implements Spot13ViewSub, SmartRecyclerDataLoadListener {
    private String contentId = "";
    private String title = "";
    private int menuHeight = 0;

    /**
     * Parsed from the string argument HIDE_ACTIONBAR, which defaults to "0", through
     * ConvertUtils.toBoolean.
     */
    boolean hidActionBar = false;

    private SmartRecyclerViewLayout recyclerViewLayout;
    private Spot13PresenterSub presenter;
    private Spot13ListAdapter adapter;

    private View headerSearch;
    private TextView header_cancel;
    private View header_content;

    /**
     * Stays true until the first showData call, so the full-screen loading state can only cover an
     * empty list before any data has been shown.
     */
    private boolean isFirstLoading = true;

    @Override
    protected View getContentView(LayoutInflater mLayoutInflater) {
        presenter = new Spot13PresenterSub(this);
        Bundle bundle = getArguments();
        // The fragment must be created with arguments; a missing id or title replaces the
        // empty-string default with null.
        contentId = bundle.getString("id");
        title = bundle.getString("title");
        menuHeight = bundle.getInt(Constants.MENU_HEIGHT, 0);
        hidActionBar = ConvertUtils.toBoolean(bundle.getString("HIDE_ACTIONBAR", "0"));
        if (hidActionBar) {
            actionBar.setVisibility(View.GONE);
        }
        initView();
        setListener();
        // Runs last, so any callback into showLoading or appendData finds the adapter and layout
        // already built; true requests a refresh rather than a next page.
        presenter.loadData(true);
        return recyclerViewLayout;
    }

    @Override
    public void onDestroy() {
        // Detaches the view from the presenter and drops the reference before the base class tears
        // down.
        presenter.dettach();
        presenter = null;
        super.onDestroy();
    }

    private void setListener() {
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void setOnItemClickListener(Object obj) {
                presenter.goDetail((SpotBean) obj);
            }
        });
        header_content.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                presenter.goSearch();
            }
        });
        header_cancel.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                presenter.hideTopSearchView();
            }
        });
    }

    private void initView() {
        // Inflated without a parent, because it is attached as the list's header view below and
        // not placed in the fragment layout.
        headerSearch = mLayoutInflater.inflate(R.layout.spot13_list_header_search, null);
        header_cancel = headerSearch.findViewById(R.id.header_cancel);
        header_content = headerSearch.findViewById(R.id.header_content);
        recyclerViewLayout = new SmartRecyclerViewLayout(mContext);
        recyclerViewLayout.setSmartRecycleDataLoadListener(this);
        // The list background comes from the module setting attrs/listBackground, falling back to
        // the ARGB colour #FFEEEEEE.
        recyclerViewLayout.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/listBackground", "#FFEEEEEE"));
        // Bottom space is menuHeight, which is 0 when the argument is absent, passed through
        // Util.toDip.
        recyclerViewLayout.setPadding(0, 0, 0, Util.toDip(menuHeight));
        adapter = new Spot13ListAdapter(mContext, sign);
        recyclerViewLayout.setAdapter(adapter);
        recyclerViewLayout.setHeaderView(headerSearch);
        recyclerViewLayout.getRecyclerView().addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Every list item gets the same top gap of 8 converted by Util.dip2px, so rows are
                // separated without per-row layout margins.
                outRect.top = Util.dip2px(8);
            }
        });
    }

    @Override
    public void onLoadMore(SmartRecyclerListener smartRecyclerListener, boolean isRefresh) {
        presenter.loadData(isRefresh);
    }

    @Override
    public String getSign() {
        return sign;
    }

    @Override
    public String getContentId() {
        return contentId;
    }

    @Override
    public String getContentTitle() {
        return title;
    }

    @Override
    public int getOffset() {
        return adapter.getAdapterItemCount();
    }

    @Override
    public void clearData() {
        adapter.clearData();
    }

    @Override
    public void appendData(ArrayList<SpotBean> dataArray) {
        adapter.appendData(dataArray);
    }

    @Override
    public void showLoading() {
        // Only an empty list on the first load shows the loading state; later refreshes keep the
        // current rows on screen.
        if (adapter.getAdapterItemCount() == 0 && isFirstLoading) {
            recyclerViewLayout.showLoading();
        }
    }

    @Override
    public void showFailure() {
        recyclerViewLayout.showFailure();
    }

    @Override
    public void showEmpty() {
        recyclerViewLayout.showEmpty();
    }

    @Override
    public void showData() {
        // Clearing the flag here means showLoading never again replaces the list for the life of
        // this fragment.
        isFirstLoading = false;
        recyclerViewLayout.showData(true);
    }

    @Override
    public void setTopSearchState(boolean show) {
        // GONE rather than INVISIBLE, so the hidden header takes no space.
        ResourceUtils.setVisibility(headerSearch, show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setLoadEnable(boolean enable) {
        recyclerViewLayout.setPullLoadEnable(enable);
    }

    @Override
    public void showNoMoreTip() {
        showToast(ResourceUtils.getString(mContext, R.string.no_more_data));
    }

    @Override
    public void showNetErrorTip() {
        showToast(ResourceUtils.getString(R.string.error_connection));
    }

    @Override
    public void scrollToHideSearch() {
        RecyclerView.LayoutManager layoutManager = recyclerViewLayout.getLayoutManager();
        // Aligns position 1 with the top edge, which scrolls the row at position 0 out of view;
        // with any other layout manager nothing happens.
        if (layoutManager instanceof LinearLayoutManager) {
            ((LinearLayoutManager) layoutManager).scrollToPositionWithOffset(1, 0);
        }
    }
}
