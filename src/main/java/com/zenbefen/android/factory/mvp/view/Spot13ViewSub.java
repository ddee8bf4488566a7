/*
 * Gives the list presenter what it needs from the page. It reads the context, sign, content id,
 * title and paging offset, and switches states, fills the list and controls the top search bar.
 */
package com.zenbefen.android.factory.mvp.view;

import android.content.Context;

import com.zenbefen.android.factory.bean.SpotBean;

import java.util.ArrayList;

/**
 * The spot list page as Spot13PresenterSub sees it.
 */
public interface Spot13ViewSub {
	Context getContext();

	String getSign();

	String getContentId();

	String getContentTitle();

	int getOffset();

	void scrollToHideSearch();

	void showLoading();

	void showFailure();

	void showEmpty();

	void showData();

	void clearData();

	void appendData(ArrayList<SpotBean> dataArray);

	void setLoadEnable(boolean enable);

	void setTopSearchState(boolean show);

	void showNoMoreTip();

	void showNetErrorTip();
}
