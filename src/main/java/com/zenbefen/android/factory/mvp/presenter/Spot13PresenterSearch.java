/*
 * Presenter for the spot search screen. Each text change stores the keyword on the view and
 * reloads from the first page. loadData builds the list URL from the offset, content id and
 * encoded keyword, fetches through the model, and then fills or pages the view. api_data is read
 * from the module configuration on first use and reused afterwards.
 */
package com.zenbefen.android.factory.mvp.presenter;

import android.net.Uri;
import android.text.Editable;
import android.text.TextUtils;

import com.zenbefen.android.factory.bean.SpotBean;
import com.zenbefen.android.factory.mvp.base.BasePresenter;
import com.zenbefen.android.factory.mvp.callback.ISpot13RequestListener;
import com.zenbefen.android.factory.mvp.model.ISpot13ModelSearch;
import com.zenbefen.android.factory.mvp.model.Spot13ModelSearch;
import com.zenbefen.android.factory.mvp.view.Spot13ViewSearch;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;

import java.util.ArrayList;
import java.util.Map;

public class Spot13PresenterSearch extends BasePresenter<Spot13ViewSearch> {

	ISpot13ModelSearch biz;
	Map<String, String> api_data = null;

	public Spot13PresenterSearch(Spot13ViewSearch mView) {
		this.biz = new Spot13ModelSearch();
		this.mView = mView;
	}

	public void afterTextChanged(Editable s) {
		// An empty keyword leaves the clear button alone here because loadData hides it in its
		// empty-key branch.
		if (TextUtils.isEmpty(s)) {
			mView.setSearchKey("");
		} else {
			mView.setSearchKey(s.toString());
			mView.setClearMenuState(true);
		}
		loadData(true);
	}

	/**
	 * 清空搜索内容
	 */
	public void clearSearchContent() {
		mView.clearSearchContent();
	}

	public void goDetail(SpotBean bean) {
		biz.goDetail(mView.getContext(), mView.getSign(), bean);
	}

	public void loadData(final boolean isRefresh) {
		String k =mView.getSearchKey();
		mView.setSearchKey(k);
		// No request is made for an empty keyword; the list is cleared and the empty view is
		// shown.
		if (TextUtils.isEmpty(k)) {
			mView.setClearMenuState(false);
			mView.clearData();
			mView.showEmpty();
			return;
		}

		int offset = mView.getOffset();
		// A refresh restarts at offset 0; a load-more uses the offset the view reports.
		if (isRefresh) {
			mView.showLoading();
			offset = 0;
		}
		if (api_data == null) {
			Map<String, String> module_data = ConfigureUtils.getModuleData(mView.getSign());
			api_data = module_data != null ? ConfigureUtils.toMap(module_data.get("api")) : null;
		}
		String url = ConfigureUtils.getUrl(api_data, "live_spot_list");

		// For example, offset 20, sid 7 and keyword "a b" append
		// "&show_tailer=0&offset=20&sid=7&k=a%20b"; Uri.encode keeps spaces and symbols from
		// breaking the query.
		url += "&show_tailer=0&offset=" + offset +
				"&sid=" + mView.getContentId() +
				"&k=" + Uri.encode(k);
		biz.loadData(mView.getContext(), url, new ISpot13RequestListener<SpotBean>() {

			@Override
			public void success(ArrayList<SpotBean> data) {
				// The response can arrive after the view is gone, so nothing is updated then.
				if (mView == null) {
					return;
				}
				if (isRefresh) {
					mView.clearData();
				}
				if (data != null && data.size() > 0) {
					mView.appendData(data);
					// A page of at least 5 items keeps load-more on; 3 items means the last page
					// was reached.
					mView.setLoadEnable(data.size() >= 5);
					mView.showData();
				} else {
					if (!isRefresh) {
						mView.showNoMoreTip();
					}
					mView.setLoadEnable(false);
					mView.showEmpty();
				}
			}

			@Override
			public void failed() {
				if (mView == null) {
					return;
				}
				// The offline tip appears on both refresh and load-more failures.
				if (!Util.isConnected()) {
					mView.showNetErrorTip();
				}
				// A failed refresh shows the failure view when offline and an empty list
				// otherwise. A failed load-more keeps the rows already loaded and only stops
				// paging.
				if (isRefresh) {
					mView.clearData();
					if (!Util.isConnected()) {
						mView.showFailure();
					} else {
						mView.setLoadEnable(false);
						mView.showEmpty();
					}
				} else {
					mView.setLoadEnable(false);
					mView.showData();
				}
			}
		});

	}
}
