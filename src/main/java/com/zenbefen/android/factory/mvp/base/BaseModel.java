package com.zenbefen.android.factory.mvp.base;

import android.content.Context;

import com.zenbefen.android.factory.bean.SpotBean;
import com.zenbefen.android.factory.mvp.callback.ISpot13RequestListener;

/**
 * Data side of the spot presenters: opens an item's detail and loads a list page.
 */
public interface BaseModel {
	void goDetail(Context mContext, String sign, SpotBean bean);

	void loadData(Context mContext, String url, ISpot13RequestListener iSpot13RequestListener);
}
