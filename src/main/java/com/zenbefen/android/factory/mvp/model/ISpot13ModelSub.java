package com.zenbefen.android.factory.mvp.model;

import android.content.Context;

import com.zenbefen.android.factory.mvp.base.BaseModel;

/**
 * Model of a spot list page: also opens the search screen for its tag.
 */
public interface ISpot13ModelSub extends BaseModel {
	void goToSearch(Context mContext, String sign, String contentId, String title);
}
