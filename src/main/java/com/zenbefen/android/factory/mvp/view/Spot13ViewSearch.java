/*
 * Gives the search presenter what it needs from the screen. It reads the sign, content id, search
 * key and paging offset, and drives the loading, empty, failure and data states, the list contents
 * and the tips.
 */
package com.zenbefen.android.factory.mvp.view;

import android.content.Context;

import com.zenbefen.android.factory.bean.SpotBean;

import java.util.ArrayList;

/**
 * The spot search screen as Spot13PresenterSearch sees it.
 */
public interface Spot13ViewSearch {
	Context getContext();

	String getSign();

	String getContentId();

	String getSearchKey();

	void setSearchKey(String searchText);

	void setClearMenuState(boolean isVisible);

	void clearSearchContent();

	int getOffset();

	void showLoading();

	void showFailure();

	void showEmpty();

	void showData();

	void clearData();

	void appendData(ArrayList<SpotBean> items);

	void setLoadEnable(boolean enable);

	void showNoMoreTip();

	void showNetErrorTip();
}
