/*
 * Model for style-13 spot lists, with two jobs. goDetail opens the detail screen for a SpotBean,
 * choosing the target module from the configuration of the given sign. loadData requests a URL
 * through DataRequestUtil, parses the JSON response into SpotBeans with SpotJsonUtil, and reports
 * the list or a failure to the supplied listener.
 */
package com.zenbefen.android.factory.mvp.model;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.zenbefen.android.factory.bean.SpotBean;
import com.zenbefen.android.factory.mvp.base.BaseModel;
import com.zenbefen.android.factory.mvp.callback.ISpot13RequestListener;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.SpotJsonUtil;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.HGLNet;

import java.util.ArrayList;
import java.util.Map;

public class Spot13ModelBase implements BaseModel {
	/**
	 * 到达详情
	 * @param mContext
	 * @param bean
	 */
	@Override
	public void goDetail(Context mContext, String sign, SpotBean bean) {
		Bundle bundle = new Bundle();
		bundle.putString("id", bean.getId());

		Map<String, String> module_data = ConfigureUtils.getModuleData(sign);
		// The flag defaults to "0", which means false when the key is absent. When true, every
		// spot goes to the merged module whatever its live type.
		boolean isTextAndLiveDetail = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/isTextAndLiveDetail", "0"));
		if(isTextAndLiveDetail) {
			Go2Util.goTo(mContext, Go2Util.join(sign, "ModSpotStyle13MergerDetail", null), bean.getOutlink(), "", bundle);
		} else {
			// Only live_type "1" counts as live. A null or any other value falls through to the
			// plain detail module. For live spots the config key spotLiveDetailStyle may name a
			// different module than the default.
			if (TextUtils.equals(bean.getLive_type(), "1")) {
				String module_name = "ModSpotStyle13LiveDetail";
				String spotLiveDetailStyle = ConfigureUtils.getMultiValue(module_data, "attrs/spotLiveDetailStyle", module_name);
				Go2Util.goTo(mContext, Go2Util.join(sign, spotLiveDetailStyle, null), bean.getOutlink(), "", bundle);
			} else {
				String module_name = "ModSpotStyle13Detail";
				Go2Util.goTo(mContext, Go2Util.join(sign, module_name, null), bean.getOutlink(), "", bundle);
			}
		}

	}

	/**
	 * 加载数据
	 * @param mContext
	 * @param url
	 */
	@Override
	public void loadData(Context mContext, String url, final ISpot13RequestListener iSpot13RequestListener) {
		DataRequestUtil.getInstance(mContext).request(url, new HGLNet.SuccessResponseListener() {
			@Override
			public void successResponse(String json) {
				// The parsed list goes to the listener unchanged; the presenters treat null and
				// empty alike.
				ArrayList<SpotBean> lists = SpotJsonUtil.getSpotList(json);
				iSpot13RequestListener.success(lists);
			}
		}, new HGLNet.ErrorResponseListener() {
			@Override
			public void errorResponse(String content_error) {
				// The error text is dropped; the listener only learns that the request failed.
				iSpot13RequestListener.failed();
			}
		});
	}
}
