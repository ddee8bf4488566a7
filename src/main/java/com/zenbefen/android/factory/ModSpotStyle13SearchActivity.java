/*
 * A search screen built on a presenter: the activity implements Spot13ViewSearch, and the
 * constructor creates Spot13PresenterSearch with this view. Each text change in the header's edit
 * box goes to the presenter, which calls back through the view methods to set the key, clear or
 * append results, toggle the clear button and show the empty, data or failure states. Pull and
 * load-more events from the list reach the presenter through onLoadMore, and the adapter's item
 * count serves as the paging offset. The search box, clear button and cancel button live in a
 * custom header that replaces the action bar's title.
 */
package com.zenbefen.android.factory;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.adapter.Spot13ListSearchAdapter;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.SpotBean;
import com.zenbefen.android.factory.interfaces.OnItemClickListener;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modspotstyle13.R;
import com.zenbefen.android.factory.mvp.presenter.Spot13PresenterSearch;
import com.zenbefen.android.factory.mvp.view.Spot13ViewSearch;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.smartrefresh.SmartRecyclerViewLayout;
import com.zenbefen.android.factory.views.smartrefresh.listener.SmartRecyclerDataLoadListener;
import com.zenbefen.android.factory.views.smartrefresh.listener.SmartRecyclerListener;
import com.zenbefen.android.util.KeyboardUtils;
import com.zenbefen.android.util.ResourceUtils;

import java.util.ArrayList;

public class ModSpotStyle13SearchActivity extends BaseSimpleActivity implements Spot13ViewSearch, SmartRecyclerDataLoadListener {

    private Spot13ListSearchAdapter adapter;
    private Spot13PresenterSearch presenter;
    private EditText search_edit;
    private TextView search_cancel;
    private ImageView search_clear;
    private String contentId;
    private SmartRecyclerViewLayout recyclerViewLayout;
    private String searchText;
    private String title;
    private View header;

    public ModSpotStyle13SearchActivity() {
        presenter = new Spot13PresenterSearch(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The "id" from the launch bundle is what getContentId returns to the presenter.
        contentId = bundle.getString("id");
        title = bundle.getString("title");
        // initView looks up the search views inside header, so initActionBar must already have
        // inflated it by the time super.onCreate returns.
        initView();
        setContentView(recyclerViewLayout);
        setListener();
        // The screen starts on the empty state until a search produces results.
        showEmpty();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the keyboard whenever the screen leaves the foreground.
        KeyboardUtils.hideSoftInput(search_edit);
    }

    @Override
    protected void onDestroy() {
        // The presenter is detached and released before the base class tears down.
        presenter.dettach();
        presenter = null;
        super.onDestroy();
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        initCustomActionBar();
    }

    private void initCustomActionBar() {
        // Removes the default title, left views and menus, then fills the whole bar with the
        // search header.
        actionBar.removeTitleViews();
        actionBar.removeAllLeftView();
        actionBar.removeAllMenu();
        header = mLayoutInflater.inflate(R.layout.spot13_search_header, null);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        header.setLayoutParams(params);
        actionBar.setTitleView(header);
    }

    private void initView() {
        recyclerViewLayout = new SmartRecyclerViewLayout(mContext);
        recyclerViewLayout.setSmartRecycleDataLoadListener(this);
        recyclerViewLayout.setDragRate(0.5f);
        recyclerViewLayout.setEnableOverScrollDrag(false);
        recyclerViewLayout.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/listBackground", "#FFF7F7F7"));

        adapter = new Spot13ListSearchAdapter(mContext, sign);
        recyclerViewLayout.setAdapter(adapter);
        // Load-more starts off; the presenter turns it on or off through setLoadEnable.
        recyclerViewLayout.setPullLoadEnable(false);
        recyclerViewLayout.setPadding(0, 0, 0, 0);
        recyclerViewLayout.setEmptyImgSize(Variable.WIDTH / 2, Variable.WIDTH / 2);
        recyclerViewLayout.setEmptyImg(R.drawable.spot13_search_empty_icon);
        recyclerViewLayout.setEmpty_tip("Sorry~暂无相关内容");
        recyclerViewLayout.setEmptyTipColor(0xffdadada);

        search_clear = header.findViewById(R.id.search_clear);
        search_edit = header.findViewById(R.id.search_edit);
        search_cancel = header.findViewById(R.id.header_cancel);
    }

    private void setListener() {
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void setOnItemClickListener(Object data) {
                // Adapter items are SpotBean instances; the presenter opens the detail for the
                // tapped one.
                presenter.goDetail((SpotBean) data);
            }
        });

        search_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit, including clearing the box, is passed to the presenter.
                presenter.afterTextChanged(s);
            }
        });

        search_clear.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                presenter.clearSearchContent();
            }
        });

        search_cancel.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // Stops any running refresh before leaving the screen.
                recyclerViewLayout.stopRefresh();
                goBack();
            }
        });
    }

    @Override
    public void onLoadMore(SmartRecyclerListener mRecyclerLayout, boolean isRefresh) {
        // isRefresh tells the presenter whether to start a fresh search or load the next page.
        presenter.loadData(isRefresh);
    }

    @Override
    public Context getContext() {
        return mContext;
    }

    @Override
    public String getSign() {
        return sign;
    }

    @Override
    public void showLoading() {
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
        recyclerViewLayout.showData(true);
    }

    @Override
    public String getContentId() {
        return contentId;
    }

    @Override
    public void clearSearchContent() {
        search_edit.setText("");
    }

    @Override
    public void setSearchKey(String searchText) {
        this.searchText = searchText;
        // The adapter gets the key too, so rows are bound with the current search text.
        adapter.setSearchText(this.searchText);
    }

    @Override
    public String getSearchKey() {
        return searchText;
    }

    @Override
    public int getOffset() {
        // Paging offset is the number of rows already loaded: after 20 rows, the next request
        // starts at 20.
        return adapter.getAdapterItemCount();
    }

    @Override
    public void setClearMenuState(boolean isVisible) {
        // The clear button is removed from the layout (GONE) rather than just hidden.
        ResourceUtils.setVisibility(search_clear, isVisible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void clearData() {
        adapter.clearData();
    }

    @Override
    public void appendData(ArrayList<SpotBean> items) {
        adapter.appendData(items);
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
    public void setLoadEnable(boolean enable) {
        recyclerViewLayout.setPullLoadEnable(enable);
    }
}
