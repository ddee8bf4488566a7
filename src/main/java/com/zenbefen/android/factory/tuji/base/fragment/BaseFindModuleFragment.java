/*
 * Shared list fragment for module pages. It puts a search box in the list header, and a create
 * button and a filter menu item in the action bar. The filter opens a status selection dialog that
 * is built once, and the chosen query fragment is stored in selectionParams. Pressing Enter with
 * text, or clearing the box, goes through starSearch, which hides the keyboard, ignores a repeat
 * of the last search, records the text and calls onLoadMore with isTop true. onLoadMore and
 * onReset are empty, so subclasses do the loading with url, offset, search_text and
 * selectionParams.
 */
package com.zenbefen.android.factory.tuji.base.fragment;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.modeditbase.R;
import com.zenbefen.android.factory.tuji.bean.SelectionDialogBean;
import com.zenbefen.android.factory.tuji.view.SelectionDialogView;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.views.recyclerview.RecyclerViewLayout;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerDataLoadListener;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 原创模块公用的fragment
 */
public class BaseFindModuleFragment extends BaseSimpleFragment implements SelectionDialogView.OnDialogClickListener, RecyclerDataLoadListener {

    /**
     * Holds a query fragment to append to requests, such as "&workcall_status=2"; an empty string
     * means no status filter.
     */
    protected String selectionParams = "";
    /**
     * Action bar menu ids; this class reacts only to SEARCH_PARAMS, so CREATE_PARAMS is left for
     * subclasses to handle.
     */
    public static final int SEARCH_PARAMS = 0xFF01;
    public static final int CREATE_PARAMS = 0xFF02;
    protected View mHeaderView;
    protected EditText commonSearchEdt;
    protected RecyclerViewLayout recyclerViewLayout;
    /**
     * Starts at 1 and is never changed here.
     */
    protected int offset = 1;
    protected String url;
    protected RelativeLayout progressLayout;

    protected String search_text;

    @Override
    protected View getContentView(LayoutInflater inflater) {
        mContentView = (ViewGroup) mLayoutInflater.inflate(R.layout.fragment_find_module, null);
        mContentView.setBackgroundColor(Util.getColor(mContext, R.color.app_bg_main));
        recyclerViewLayout = mContentView.findViewById(R.id.recyclerview);
        // The FrameLayout only supplies layout params for the inflate; with attachToRoot false,
        // the header is not added to it.
        FrameLayout frameLayout = new FrameLayout(recyclerViewLayout.getContext());
        mHeaderView = inflater.inflate(R.layout.common_search, frameLayout, false);
        // Must run before setLisener, which returns early while commonSearchEdt is still null.
        initRecyclerHeader();
        setLisener();
        recyclerViewLayout.setHeaderView(mHeaderView);
        // This fragment receives the list's load requests through onLoadMore.
        recyclerViewLayout.setListLoadCall(this);
        recyclerViewLayout.setPullLoadEnable(true);
        return mContentView;
    }

    private void initRecyclerHeader() {
        commonSearchEdt = mHeaderView.findViewById(R.id.common_search_edt);
    }

    @Override
    public void onMenuClick(int viewId, View view) {
        super.onMenuClick(viewId, view);
        if (viewId == SEARCH_PARAMS) {
            if (mSelectionDialogView == null) {
                mSelectionDialogView = new SelectionDialogView(mContext);
                List<SelectionDialogBean> status = new ArrayList<>();
                // The first entry is pre-selected and has empty params, meaning all statuses.
                // Entry ids do not match status values: id "0" sends workcall_status=6, while ids
                // "1" to "5" send the same number.
                status.add(new SelectionDialogBean("", getString(R.string.text_status_0), true, ""));
                status.add(new SelectionDialogBean("0", getString(R.string.text_status_7), false, "&workcall_status=6"));
                status.add(new SelectionDialogBean("1", getString(R.string.text_status_2), false, "&workcall_status=1"));
                status.add(new SelectionDialogBean("2", getString(R.string.text_status_3), false, "&workcall_status=2"));
                status.add(new SelectionDialogBean("3", getString(R.string.text_status_4), false, "&workcall_status=3"));
                status.add(new SelectionDialogBean("4", getString(R.string.text_status_5), false, "&workcall_status=4"));
                status.add(new SelectionDialogBean("5", getString(R.string.text_status_6), false, "&workcall_status=5"));
                mSelectionDialogView.bindViews(status, new ArrayList<>(), false);
                mSelectionDialogView.setOnDialogClickListener(this);
            }
            mSelectionDialogView.show();
            return;
        }
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        ImageView imageView = new ImageView(mContext);
        ThemeUtil.setImageResource(imageView, R.drawable.navibar_new);
        // Adds 13dp of padding on each side of the create icon.
        imageView.setPadding(Util.dip2px(13), Util.dip2px(13), Util.dip2px(13), Util.dip2px(13));
        actionBar.addMenu(CREATE_PARAMS, imageView);
        TextView searchView = Util.getNewTextView(mContext);
        searchView.setText(R.string.text_filter);
        actionBar.addMenu(SEARCH_PARAMS, searchView);
    }


    private void setLisener() {
        if (commonSearchEdt == null)
            return;

        commonSearchEdt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Util.showSoftInput(commonSearchEdt);
            }
        });
        commonSearchEdt.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_ENTER:
                        // Key events are not filtered by action, so both the press and the release
                        // of Enter reach here; the second call stops at the repeat check in
                        // starSearch. The case falls into default harmlessly, and returning false
                        // leaves the event unconsumed.
                        if (!TextUtils.isEmpty(commonSearchEdt.getText().toString())) {
                            starSearch(commonSearchEdt.getText().toString());
                        }
                    default:
                        break;
                }
                return false;
            }
        });
        commonSearchEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only an emptied box triggers a search here, which resets the list to no keyword;
                // typing text waits for Enter.
                if (TextUtils.isEmpty(commonSearchEdt.getText().toString())) {
                    starSearch("");
                }
            }
        });
    }

    private SelectionDialogView mSelectionDialogView;

    @Override
    public void onComplete(String SelectionParams) {
        // Maps null or empty input to "", so selectionParams is never null. Choosing a filter does
        // not reload the list by itself.
        if (TextUtils.isEmpty(SelectionParams)) {
            selectionParams = "";
        } else {
            selectionParams = SelectionParams;
        }
    }

    @Override
    public void onLoadMore(RecyclerListener recyclerLayout, boolean isTop) {

    }

    @Override
    public void onReset() {

    }

    private void starSearch(String text) {

        // The keyboard is hidden even when the search is then skipped as a repeat.
        Util.hideSoftInput(commonSearchEdt);

        // search_text starts out null, and TextUtils.equals(null, "") is false, so the first clear
        // still triggers a load. Entering "abc" twice in a row loads only once.
        if (TextUtils.equals(search_text, text)) {
            return;
        }
        search_text = text;
        onLoadMore(recyclerViewLayout, true);
    }
}
