/*
 * Fetches and shows one spot's detail. getContentView inflates the layout, shows the progress view
 * and starts loadDetail before returning, so the request is already running while the view is
 * attached. loadDetail builds the URL from api_data and the "id" argument and sends it through
 * mDataRequestUtil. A valid reply is parsed into a SpotBean, showDetail writes that bean into the
 * views, and only then does the content view replace the progress view.
 */
package com.zenbefen.android.factory.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.SpotBean;
import com.zenbefen.android.factory.modspotstyle13.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.SpotJsonUtil;
import com.zenbefen.android.factory.util.SpotUtil;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.DataConvertUtil;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.SizeUtils;

import org.json.JSONObject;

/**
 * Detail of the spot whose "id" the arguments carry: title, start time, picture and brief,
 * loaded through the module's "detail" API. A failed load shows the failure view.
 */
public class ModSpotStyle13DetailFragment extends BaseSimpleFragment {

    @Override
    protected View getContentView(LayoutInflater inflater) {
        // mContentView is stored before the request starts because both reply listeners and
        // showDetail find their views through it.
        mContentView = inflater.inflate(R.layout.spot13_detail, null);
        initBaseViews(mContentView);
        // The progress view goes up before loadDetail so it covers the screen while the request is
        // pending.
        showProgressView(false, mContentView);
        loadDetail();
        return mContentView;
    }

    private void loadDetail() {
        // The id argument is appended unencoded after "&id=". The arguments must carry an "id"
        // entry, since it is read here without a check.
        String url = ConfigureUtils.getUrl(api_data, "detail") + "&id=" + getArguments().getString("id");
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                // Validation, parsing and showDetail share one try. An exception from the
                // JSONObject constructor, getSpot or showDetail, or a reply that fails
                // isValidData, falls through to the failure view.
                try {
                    if (ValidateHelper.isValidData(mContext, response)) {
                        showDetail(SpotJsonUtil.getSpot(new JSONObject(response)));
                        // The content view is shown only after showDetail has filled the views, so
                        // a half-filled screen does not appear.
                        showContentView(false, mContentView);
                        return;
                    }
                } catch (Exception e) {
                    // not a spot object: the failure view below
                }
                showLoadingFailureContainer(false, mContentView);
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                showLoadingFailureContainer(false, mContentView);
            }
        });
    }

    private void showDetail(SpotBean bean) {
        ((TextView) mContentView.findViewById(R.id.title_tv)).setText(bean.getTitle());
        // time starts empty so that an unformattable start_time blanks the time line. The
        // exception is caught here and does not turn the whole load into the failure view.
        String time = "";
        try {
            time = DataConvertUtil.setFormatData(bean.getStart_time(), "yyyy-MM-dd HH:mm");
        } catch (Exception ignored) {
        }
        ((TextView) mContentView.findViewById(R.id.time_tv)).setText(time);
        ((TextView) mContentView.findViewById(R.id.brief_tv)).setText(bean.getBrief());
        ImageView image = mContentView.findViewById(R.id.index_img);
        // The image is requested at width Variable.WIDTH and at a height of 200 dp converted to
        // pixels, with loading_400 as the placeholder.
        SpotUtil.loadImage(mContext, bean.getIndexPic(), image, Variable.WIDTH, SizeUtils.dp2px(200), ImageLoaderUtil.loading_400);
    }
}
