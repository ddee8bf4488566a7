/*
 * Presenter for the spot list of one content item. It loads pages of spots for the view's content
 * id, and through the model sends taps to the detail screen and the search button to the search
 * screen. The top search bar is shown only while the list has rows. api_data is filled from the
 * module configuration the first time it is null.
 */
package com.zenbefen.android.factory.mvp.presenter;

import com.zenbefen.android.factory.bean.SpotBean;
import com.zenbefen.android.factory.mvp.base.BasePresenter;
import com.zenbefen.android.factory.mvp.callback.ISpot13RequestListener;
import com.zenbefen.android.factory.mvp.model.ISpot13ModelSub;
import com.zenbefen.android.factory.mvp.model.Spot13ModelSub;
import com.zenbefen.android.factory.mvp.view.Spot13ViewSub;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;

import java.util.ArrayList;
import java.util.Map;

public class Spot13PresenterSub extends BasePresenter<Spot13ViewSub> {

	ISpot13ModelSub biz;

	public Spot13PresenterSub(Spot13ViewSub mView) {
		this.biz = new Spot13ModelSub();
		this.mView = mView;
	}

	public void goDetail(SpotBean bean) {
		biz.goDetail(mView.getContext(), mView.getSign(), bean);
	}

	public void goSearch() {
		biz.goToSearch(mView.getContext(), mView.getSign(), mView.getContentId(), mView.getContentTitle());
	}

	public void hideTopSearchView() {
		mView.scrollToHideSearch();
	}

	public void loadData(final boolean isRefresh) {
		int offset = mView.getOffset();
		if (isRefresh) {
			// A refresh restarts at offset 0 and shows the loading state; a load-more continues
			// from the view's offset.
			mView.showLoading();
			offset = 0;
		}
		if (api_data == null) {
			Map<String, String> module_data = ConfigureUtils.getModuleData(mView.getSign());
			api_data = module_data != null ? ConfigureUtils.toMap(module_data.get("api")) : null;
		}
		String url = ConfigureUtils.getUrl(api_data, "live_spot_list");

		// For example, offset 10 and sid 7 append "&offset=10&sid=7"; unlike search, no keyword or
		// show_tailer is sent.
		url += "&offset=" + offset +
				"&sid=" + mView.getContentId();

		biz.loadData(mView.getContext(), url, new ISpot13RequestListener<SpotBean>() {

			@Override
			public void success(ArrayList<SpotBean> data) {
				if (mView == null) {
					return;
				}
				if (isRefresh) {
					mView.clearData();
				}
				if (data != null && data.size() > 0) {
					mView.appendData(data);
					// Paging stays on only for a page of 5 or more items.
					mView.setLoadEnable(data.size() >= 5);
					mView.setTopSearchState(true);
				} else {
					// An empty load-more keeps the search bar for the rows already shown and adds
					// a no-more tip. An empty refresh hides the bar because the list has no rows.
					if (!isRefresh) {
						mView.setTopSearchState(true);
						mView.showNoMoreTip();
					} else {
						mView.setTopSearchState(false);
					}
					mView.setLoadEnable(false);
				}
				// The data view is shown even when the list is empty, rather than a separate empty
				// view.
				mView.showData();
			}

			@Override
			public void failed() {
				if (mView == null) {
					return;
				}
				if (!Util.isConnected()) {
					mView.showNetErrorTip();
				}
				// A refresh failure clears the rows, then shows the failure view when offline, or
				// an empty list without the search bar when online. A load-more failure keeps the
				// rows and the bar and only stops paging.
				if (isRefresh) {
					mView.clearData();
					if (!Util.isConnected()) {
						mView.showFailure();
					} else {
						mView.setTopSearchState(false);
						mView.setLoadEnable(false);
						mView.showData();
					}
				} else {
					mView.setTopSearchState(true);
					mView.setLoadEnable(false);
					mView.showData();
				}
			}
		});

	}
}
