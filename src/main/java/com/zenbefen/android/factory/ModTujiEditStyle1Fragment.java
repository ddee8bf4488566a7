/*
 * Pages tuji items from the configured "list" API, filtered by selection parameters and search
 * text, on top of BaseFindModuleFragment. Every load goes through onLoadMore. Becoming visible,
 * completing the selection dialog and a TUJI_LIST_REFRESH bus event each reload from page 1, while
 * scrolling asks for later pages. Each non-empty response is cached in the local database under
 * its full URL. An offline refresh first fills the adapter from that cache and then still sends
 * the request. Registration with EventUtil lasts from onCreate to onDestroy.
 */
package com.zenbefen.android.factory;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.zenbefen.android.factory.adapter.TujiEditAdapter;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.TujiEditBean;
import com.zenbefen.android.factory.modtujiedit.R;
import com.zenbefen.android.factory.tuji.base.fragment.BaseFindModuleFragment;
import com.zenbefen.android.factory.tuji.view.SelectionDialogView;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.TujiEditJsonUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerListener;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class ModTujiEditStyle1Fragment extends BaseFindModuleFragment implements SelectionDialogView.OnDialogClickListener {
    private TujiEditAdapter mTujiEditAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventUtil.getInstance().register(this);
    }

    @Override
    protected View getContentView(LayoutInflater inflater) {
        // The base call builds recyclerViewLayout and mContentView, which the following lines use.
        super.getContentView(inflater);
        mTujiEditAdapter = new TujiEditAdapter(mContext, sign);
        mTujiEditAdapter.appendData(new ArrayList<TujiEditBean>());
        recyclerViewLayout.setAdapter(mTujiEditAdapter);
        // Re-applies the current visibility hint now that recyclerViewLayout exists, so a fragment
        // already visible before its view was built still starts its first load.
        setUserVisibleHint(getUserVisibleHint());
        return mContentView;
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        actionBar.setTitle(getString(R.string.tuji_title));
    }

    @Override
    public void onMenuClick(int menuId, View view) {
        // CREATE_PARAMS opens the TujiEditCreate detail screen; every other menu id goes to the
        // base handling.
        if (CREATE_PARAMS == menuId) {
            Go2Util.startDetailActivity(mContext, sign, "TujiEditCreate", null, null);
        } else {
            super.onMenuClick(menuId, view);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Can be called before the view exists, when recyclerViewLayout is still null; the full
        // loading state appears only while the adapter has no items.
        if (isVisibleToUser && recyclerViewLayout != null) {
            if (mTujiEditAdapter.getAdapterItemCount() == 0) {
                recyclerViewLayout.showLoading();
            }
            recyclerViewLayout.startRefresh();
        }
    }
    @Override
    public void onLoadMore(final RecyclerListener recyclerListener, final boolean isRefresh) {
        // offset is a 1-based page number: a refresh resets it to 1 and each load-more adds one,
        // so a refresh followed by two load-mores requests page=3.
        if (!isRefresh) {
            offset++;
        } else {
            offset = 1;
        }
        url = ConfigureUtils.getUrl(api_data, "list");

        // Page size is fixed at 10, the same figure the load-more check below compares against; a
        // second page yields something like base + "&page=2&per_num=10" + selectionParams +
        // "&type=tuji".
        url += "&page=" + offset + "&per_num=" + 10 + selectionParams + "&type=tuji";
        if (!TextUtils.isEmpty(search_text)) {
            // Search text is URI-encoded into a title parameter; null or empty text adds nothing.
            url = url + "&title=" + Uri.encode(search_text);
        }

        LogUtil.e("url = " + url);

        // The cache is keyed by the exact URL, including page, filters and search, so only an
        // identical earlier request can be served from it.
        if (!Util.isConnected()) {
            if (isRefresh) {
                DBListBean dbListBean = (DBListBean) Util.find(fdb, DBListBean.class, url);
                if (dbListBean != null) {
                    String cacheContent = dbListBean.getData();
                    if (!TextUtils.isEmpty(cacheContent)) {
                        List<TujiEditBean> listData = TujiEditJsonUtil.getTujiListData(cacheContent);
                        // Clearing before appending makes the cached page replace the list instead
                        // of adding to it.
                        mTujiEditAdapter.getItems().clear();
                        if (listData != null) {
                            mTujiEditAdapter.appendData((ArrayList<TujiEditBean>) listData);
                        }
                    }
                }
            }
        }

        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                List<TujiEditBean> listData = new ArrayList<>();
                // A refresh clears the list even when the response then turns out empty.
                if (isRefresh) {
                    mTujiEditAdapter.getItems().clear();
                }
                List<TujiEditBean> responseData = TujiEditJsonUtil.getTujiListData(response);

                if (responseData != null && responseData.size() > 0) {
                    listData.addAll(responseData);

                    // Only non-empty results are cached, so an empty reply never overwrites a
                    // cached page.
                    Util.save(fdb, DBListBean.class, response, url);
                }
                if (listData.size() > 0) {
                    // A full page keeps load-more on, while a short one turns it off; 10 items
                    // leave it enabled and 7 disable it.
                    recyclerViewLayout.setPullLoadEnable(listData.size() >= 10);
                    mTujiEditAdapter.appendData((ArrayList<TujiEditBean>) listData);
                } else {
                    recyclerViewLayout.setPullLoadEnable(false);
                }
                recyclerViewLayout.showData(true);
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String message) {
                recyclerViewLayout.setPullLoadEnable(false);
                // After a failure load-more is switched off, and the empty state appears only if
                // nothing is already listed.
                if (mTujiEditAdapter.isEmpty()) {
                    recyclerViewLayout.showEmpty();
                } else {
                    recyclerViewLayout.showData(true);
                }
            }
        });
    }

    @Override
    public void onReset() {

    }

    @Override
    public void onComplete(String clickId) {
        // The base handles the dialog result first, then the list reloads from page 1 with the
        // current selectionParams.
        super.onComplete(clickId);
        onLoadMore(recyclerViewLayout, true);
    }

    @Override
    public void onEventMainThread(EventBean eventBean) {
        super.onEventMainThread(eventBean);
        // A null event is ignored; only the TUJI_LIST_REFRESH action triggers a reload.
        if (eventBean != null && TextUtils.equals("TUJI_LIST_REFRESH", eventBean.action)) {
            onLoadMore(recyclerViewLayout, true);
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters before the base teardown so no bus event reaches a destroyed fragment.
        EventUtil.getInstance().unregister(this);
        super.onDestroy();
    }
}
