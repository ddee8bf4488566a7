/*
 * Shows the "broadcast" API data in a two-column grid with pull-to-refresh on and load-more off.
 * Each load checks first: while the adapter is empty it shows the cached response for the URL at
 * once. It then fetches from the network on a scheduled thread, after 1500 ms if cached data was
 * shown and after 100 ms otherwise. refreshParseResponse parses on a pooled thread, joins the top
 * items and the video items, then on the UI thread caches network responses and replaces the
 * adapter contents. Network errors show the failure view only when the list is empty.
 */
package com.zenbefen.android.factory;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import com.zenbefen.android.factory.adapter.MixMediaStyle11ListAdapter;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.MixMedia11Bean;
import com.zenbefen.android.factory.constants.Constants;
import com.zenbefen.android.factory.constants.ModuleData;
import com.zenbefen.android.factory.modmixmediastyle11.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.MixMediaStyle11JsonUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.views.smartrefresh.SmartRecyclerViewLayout;
import com.zenbefen.android.factory.views.smartrefresh.listener.SmartRecyclerDataLoadListener;
import com.zenbefen.android.factory.views.smartrefresh.listener.SmartRecyclerListener;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.ResourceUtils;
import com.zenbefen.android.util.SizeUtils;
import com.zenbefen.android.util.ThreadPoolUtil;

import java.util.ArrayList;

public class ModMixMediaStyle11Fragment extends BaseSimpleFragment implements SmartRecyclerDataLoadListener {

    private SmartRecyclerViewLayout recyclerViewLayout;

    private MixMediaStyle11ListAdapter adapter;

    @Override
    protected View getContentView(LayoutInflater inflater) {
        initView();
        // The first load reuses onLoadMore as a pull-to-refresh, so initView must have created the
        // layout and adapter first.
        onLoadMore(recyclerViewLayout, true);
        return recyclerViewLayout;
    }

    private void initView() {
        recyclerViewLayout = new SmartRecyclerViewLayout(mContext);
        recyclerViewLayout.setDragRate(0.5f);
        recyclerViewLayout.setEnableOverScrollDrag(false);
        GridLayoutManager layoutManager = new GridLayoutManager(mContext
                , 2);

        recyclerViewLayout.setLayoutManager(layoutManager);
        recyclerViewLayout.setSmartRecycleDataLoadListener(this);
        recyclerViewLayout.setBackgroundColor(Color.WHITE);
        adapter = new MixMediaStyle11ListAdapter(mContext, sign);
        recyclerViewLayout.setAdapter(adapter);
        recyclerViewLayout.setPullRefreshEnable(true);
        recyclerViewLayout.setPullLoadEnable(false);

        // Bottom padding comes from the MENU_HEIGHT argument. If that is missing or 0, and the
        // sign is not a "more" module, ModuleData.getMenuHeight is used instead; the value is
        // treated as dp.
        int height = 0;
        Bundle arg = getArguments();
        if (arg != null) {
            height = arg.getInt(Constants.MENU_HEIGHT, 0);
        }
        if (height == 0 && !ConfigureUtils.isMoreModule(sign)) {
            height = ModuleData.getMenuHeight();
        }
        recyclerViewLayout.setPadding(0, 0, 0, SizeUtils.dp2px(height));
    }

    @Override
    public void onLoadMore(SmartRecyclerListener recycler, boolean pullToRefresh) {
        final String finalUrl = ConfigureUtils.getUrl(api_data, "broadcast");
        int time = 100;
        // The cache is only consulted while the adapter is empty, so a pull-to-refresh over
        // existing items goes to the network after 100 ms.
        if (adapter.getAdapterItemCount() == 0) {
            time = loadDataFromDB(finalUrl);
        }
        ThreadPoolUtil.executeScheduledThread(new Runnable() {
            @Override
            public void run() {
                loadDataFromNet(finalUrl);
            }
        }, time);

    }

    private int loadDataFromDB(String finalUrl) {
        int delay = 100;
        DBListBean bean = (DBListBean) Util.find(fdb, DBListBean.class, finalUrl);
        // Cached data that is missing or empty counts as no cache and keeps the 100 ms delay;
        // shown cache waits 1500 ms before the network call.
        if (bean != null && !TextUtils.isEmpty(bean.getData())) {
            String response = bean.getData();
            refreshParseResponse(finalUrl, response, true);
            delay = 1500;
        }
        return delay;
    }

    private void loadDataFromNet(final String url) {
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
                    @Override
                    public void successResponse(String response) {
                        refreshParseResponse(url, response, false);
                    }
                }, new HGLNet.ErrorResponseListener() {
                    @Override
                    public void errorResponse(String s) {
                        // With items already shown, an error only stops the refresh and keeps the
                        // old list on screen.
                        if (adapter.getAdapterItemCount() == 0) {
                            recyclerViewLayout.showFailure();
                        }
                        recyclerViewLayout.stopRefresh();
                        if (!Util.isConnected()) {
                            CustomToast.showToast(mContext, ResourceUtils.getString(R.string.error_connection), 100);
                        }
                    }
                }
        );
    }

    public void refreshParseResponse(final String url, final String response, final boolean isDB) {
        ThreadPoolUtil.executeCachedThread(new Runnable() {
            @Override
            public void run() {
                // len counts every top item plus 1 if any videos exist. Example: 3 top items and 8
                // videos give 11 items in data and finalLen 4 for setSpanLineOneCount.
                final ArrayList data = new ArrayList();
                int len = 0;
                ArrayList<MixMedia11Bean> hots = MixMediaStyle11JsonUtil.parseDataTop(response);
                ArrayList<MixMedia11Bean> videos = MixMediaStyle11JsonUtil.parseDataVideo(response);
                if (hots != null && hots.size() > 0) {
                    len += hots.size();
                    data.addAll(hots);
                }
                if (videos != null && videos.size() > 0) {
                    len += 1;
                    data.addAll(videos);
                }
                final int finalLen = len;
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Only network responses are saved; data parsed from the cache is not
                        // written back.
                        if (!isDB) {
                            Util.save(fdb, DBListBean.class, response, url);
                        }
                        // The list is replaced, not appended; an empty network result also keeps
                        // load-more disabled.
                        adapter.clearData();
                        if (data != null && data.size() > 0) {
                            adapter.setSpanLineOneCount(finalLen);
                            adapter.appendData(data);
                        } else if (!isDB) {
                            recyclerViewLayout.setPullLoadEnable(false);
                        }
                        // Passes !isDB, so display from the cache and display from the network are
                        // signalled apart.
                        recyclerViewLayout.showData(!isDB);
                    }
                });
            }
        });
    }
}
