/*
 * Adds the search screen to the base model's navigation: the content id and title go in a Bundle
 * to the ModSpotStyle13Search module under the same sign.
 */
package com.zenbefen.android.factory.mvp.model;

import android.content.Context;
import android.os.Bundle;

import com.zenbefen.android.factory.util.Go2Util;

public class Spot13ModelSub extends Spot13ModelBase implements ISpot13ModelSub {
	@Override
	public void goToSearch(Context mContext, String sign, String contentId, String title) {
		Bundle bundle = new Bundle();
		bundle.putString("id", contentId);
		bundle.putString("title", title);
		Go2Util.startDetailActivity(mContext, sign, "ModSpotStyle13Search", null, bundle);
	}
}
