/*
 * Lays out rows of up to two square news cells, where each entry in items is itself a list of
 * NewsBean. The first bean fills the left cell, and a second bean fills the right cell when the
 * list holds exactly two. Row views are reused through a ViewHolder tag: cell size and scale type
 * are set once at inflate, while image, texts and click handlers are rebound on every call.
 * Tapping a cell calls goVodDetail, which routes to the bean's module with its id, title and
 * content_fromid, plus the module uniqueid in a bundle.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.NewsBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modmixmediastyle11.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ModMixMediaStyle11NewsAdapter extends DataListAdapter {

    private Context mContext;
    /**
     * Module uniqueid, or empty when unset; it is sent as sign_of_draft on every click.
     */
    private String sign;
    private Map<String, String> module_data;
    private int width, height;

    public ModMixMediaStyle11NewsAdapter(Context mContext, Map<String, String> module_data) {
        this.mContext = mContext;
        this.module_data = module_data;
        sign = ConfigureUtils.getMultiValue(module_data,  "uniqueid", "");
        // Two equal columns after 30dp of total margin. For example, a screen 1080 px wide where
        // 30dp is 90 px gives square cells of 495 by 495.
        width = (Variable.WIDTH - Util.dip2px(30)) / 2;
        height = width;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder mViewHolder = null;
        if (view == null) {
            mViewHolder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.mixmedia11_list_item, null);
            mViewHolder.mixmedia_list_item4_audio_layout1 = view.findViewById(R.id.mixmedia_list_item4_audio_layout1);
            mViewHolder.mixmedia_list_item4_audio_image1 = view.findViewById(R.id.mixmedia_list_item4_audio_image1);
            mViewHolder.mixmedia_list_item4_audio_icon1 = view.findViewById(R.id.mixmedia_list_item4_audio_icon1);
            mViewHolder.mixmedia_list_item4_audio_name1 = view.findViewById(R.id.mixmedia_list_item4_audio_name1);
            mViewHolder.mixmedia_list_item4_audio_biref1 = view.findViewById(R.id.mixmedia_list_item4_audio_biref1);
            mViewHolder.mixmedia_list_item4_audio_layout2 = view.findViewById(R.id.mixmedia_list_item4_audio_layout2);
            mViewHolder.mixmedia_list_item4_audio_image2 = view.findViewById(R.id.mixmedia_list_item4_audio_image2);
            mViewHolder.mixmedia_list_item4_audio_icon2 = view.findViewById(R.id.mixmedia_list_item4_audio_icon2);
            mViewHolder.mixmedia_list_item4_audio_name2 = view.findViewById(R.id.mixmedia_list_item4_audio_name2);
            mViewHolder.mixmedia_list_item4_audio_biref2 = view.findViewById(R.id.mixmedia_list_item4_audio_biref2);
            // One params object serves both images, so the two cells always have the same size.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
            // FIT_XY stretches each picture to fill the square whatever its aspect ratio.
            mViewHolder.mixmedia_list_item4_audio_image1.setScaleType(ImageView.ScaleType.FIT_XY);
            mViewHolder.mixmedia_list_item4_audio_image2.setScaleType(ImageView.ScaleType.FIT_XY);
            mViewHolder.mixmedia_list_item4_audio_image1.setLayoutParams(params);
            mViewHolder.mixmedia_list_item4_audio_image2.setLayoutParams(params);
            view.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) view.getTag();
        }
        // Each row's data is a list of beans, not a single bean.
        List<NewsBean> list = (List) items.get(position);
        if (list == null) {
            return null;
        }

        // The first bean always fills the left cell.
        final NewsBean bean01 = list.get(0);
        if (bean01 != null && !Util.isEmpty(bean01.getImgUrl())) {
            ImageLoaderUtil.loadingImgWithOutAnim(mContext, bean01.getImgUrl(), mViewHolder.mixmedia_list_item4_audio_image1, width, height);
        } else {
            // An empty URL clears the recycled cell's picture and drops its pending load.
            ImageLoaderUtil.loadingImgWithOutAnim(mContext, null, mViewHolder.mixmedia_list_item4_audio_image1, width, height);
        }
        mViewHolder.mixmedia_list_item4_audio_name1.setText(bean01.getColumn_name());
        mViewHolder.mixmedia_list_item4_audio_biref1.setText(bean01.getBrief());
        // Listeners are set on every bind so that a reused cell opens its current bean.
        mViewHolder.mixmedia_list_item4_audio_layout1.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                goVodDetail(bean01);
            }
        });
        // The right cell is shown only for exactly two beans. Otherwise it is made INVISIBLE,
        // which keeps its space so the left cell stays half width.
        if (list.size() == 2) {
            Util.setVisibility(mViewHolder.mixmedia_list_item4_audio_layout2, View.VISIBLE);
            final NewsBean bean02 = list.get(1);
            if (bean02 != null && !Util.isEmpty(bean02.getImgUrl())) {
                ImageLoaderUtil.loadingImgWithOutAnim(mContext, bean02.getImgUrl(), mViewHolder.mixmedia_list_item4_audio_image2, width, height);
            } else {
                ImageLoaderUtil.loadingImgWithOutAnim(mContext, null, mViewHolder.mixmedia_list_item4_audio_image2, width, height);
            }
            mViewHolder.mixmedia_list_item4_audio_name2.setText(bean02.getColumn_name());
            mViewHolder.mixmedia_list_item4_audio_biref2.setText(bean02.getBrief());
            mViewHolder.mixmedia_list_item4_audio_layout2.setOnClickListener(new OnClickEffectiveListener() {
                @Override
                public void onClickEffective(View v) {
                    goVodDetail(bean02);
                }
            });
        } else {
            Util.setVisibility(mViewHolder.mixmedia_list_item4_audio_layout2, View.INVISIBLE);
        }

        return view;
    }

    /**
     * Builds route params from the bean and joins them with the bean's module id and an empty
     * second part. The bean's outlink and a bundle carrying sign go to goTo.
     */
    private void goVodDetail(NewsBean bean) {
        Map<String, String> param = new HashMap<String, String>();
        param.put("id", bean.getId());
        param.put("title", bean.getTitle());
        param.put("content_fromid", bean.getContent_fromid());

        Bundle bundle = new Bundle();
        bundle.putString("sign_of_draft", sign);
        Go2Util.goTo(mContext, Go2Util.join(bean.getModule_id(), "", param), bean.getOutlink(), "", bundle);
    }

    /**
     * Holds the views of both cells, found once at inflate and reused through the row's tag.
     */
    class ViewHolder {
        RelativeLayout mixmedia_list_item4_audio_layout1;
        ImageView mixmedia_list_item4_audio_image1;
        ImageView mixmedia_list_item4_audio_icon1;
        TextView mixmedia_list_item4_audio_name1;
        TextView mixmedia_list_item4_audio_biref1;

        RelativeLayout mixmedia_list_item4_audio_layout2;
        ImageView mixmedia_list_item4_audio_image2;
        ImageView mixmedia_list_item4_audio_icon2;
        TextView mixmedia_list_item4_audio_name2;
        TextView mixmedia_list_item4_audio_biref2;
    }

}
