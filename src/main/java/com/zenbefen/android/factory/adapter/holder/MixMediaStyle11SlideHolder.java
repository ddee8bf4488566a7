/*
 * Shows a bean's slide list as an image carousel inside the row's slider container. init works out
 * the slide height from the module config. setData rebuilds the slider on every bind, giving it
 * titles, briefs and a callback that loads each page's image on demand. Tapping a page opens it
 * through goVodDetailWithNews. init must run before setData, because getSlideImage reads
 * module_data and slideHeight.
 */
package com.zenbefen.android.factory.adapter.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zenbefen.android.factory.bean.MixMedia11Bean;
import com.zenbefen.android.factory.bean.SliderDataBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modmixmediastyle11.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.comp.CompUtil;
import com.zenbefen.android.factory.views.comp.slider.LoadImageCallback;
import com.zenbefen.android.factory.views.comp.slider.SliderImageViewBase;
import com.zenbefen.android.factory.views.comp.slider.SliderImageViewItem;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 无限轮播 图文
 */

public class MixMediaStyle11SlideHolder extends MixMedia11ListBaseHolder {

    /**
     * Slider built by the last bind; its views are cleared before the next one replaces it.
     */
    private SliderImageViewBase sliderImageView;

    private int slideWidth = Variable.WIDTH;
    /**
     * Pixel height shared by the slider size and the image URLs; zero until init runs.
     */
    private int slideHeight;


    public MixMediaStyle11SlideHolder(Context context, ViewGroup parent) {
        super(context, R.layout.mixmedia11_list_item_slide, parent);
    }

    @Override
    public void init(String sign) {
        // module_data is only set by init, so the slide size is read here.
        super.init(sign);
        int defaultHeight = ConfigureUtils.getMultiNum(module_data, "attrs/slideHeight", 200);
        // The configured height passes through Util.parseSize320, with 200 used when the key is
        // unset.
        slideHeight = Util.parseSize320(defaultHeight);

        String scale = ConfigureUtils.getMultiValue(module_data, "attrs/CompSlider/slider_aspect_ratio", "0.563");
        // A non-empty ratio other than "0" replaces the configured height with a width-based one,
        // e.g. 1080 * 0.563 = 608.04, cast to 608. Since the default is "0.563", the height key
        // takes effect only when the ratio is configured as "0" or empty.
        if (!TextUtils.isEmpty(scale) && !"0".equals(scale)) {
            slideHeight = (int) (Variable.WIDTH * Float.parseFloat(scale));
        }
    }

    @Override
    public void setData(RVBaseViewHolder holder, int position, final MixMedia11Bean bean) {
        super.setData(holder, position, bean);
        if (holder.retrieveView(R.id.slider_container) != null) {
            RelativeLayout container = holder.retrieveView(R.id.slider_container);
            // Cleared first, so a recycled holder does not keep the slider from an earlier bind.
            container.removeAllViews();
            List slideList = new ArrayList<>();
            List<SliderDataBean> sliderDataBeenList = new ArrayList<>();
            slideList.addAll(bean.getSlideData());

            // An empty slide list leaves the container empty and builds no slider.
            if (slideList.size() == 0) {
                return;
            }
            // Titles and briefs are copied in slideList order, so text and images share one order.
            for (int i = 0; i < slideList.size(); i++) {
                SliderDataBean sliderDataBean = new SliderDataBean();
                MixMedia11Bean slideBean = (MixMedia11Bean) slideList.get(i);
                sliderDataBean.setTitle(slideBean.getTitle());
                sliderDataBean.setBrief(slideBean.getBrief());
                sliderDataBeenList.add(sliderDataBean);
            }

            if (sliderImageView != null) {
                sliderImageView.removeAllViews();
            }
            sliderImageView = getSlideImage();
            // When getSlideImage returns null, nothing is added and the container stays empty.
            if (sliderImageView != null) {
                sliderImageView.setVisibility(View.VISIBLE);
                sliderImageView.setHeadItems(slideList);
                sliderImageView.setSliderData(sliderDataBeenList, null);
                // Each page loads through the callback. index is a position in slideList, which the
                // callback captures.
                sliderImageView.setImages(slideList.size() - 2, new LoadImageCallback() {
                    @Override
                    public void loadImage(int index, SliderImageViewItem
                            sliderImageViewItem) {
                        initImageView(slideList, index, sliderImageViewItem);
                    }
                });
                sliderImageView.show(mContext);
                container.addView(sliderImageView);
            }
        }
    }

    /**
     * Loads one page, using its image URL sized to Variable.WIDTH by slideHeight, or the
     * loading_400 placeholder when the URL is empty. Any exception is printed and swallowed, so a
     * failure on one page does not escape the callback.
     */
    private void initImageView(List slideList, int index, SliderImageViewItem
            sliderImageViewItem) {
        final MixMedia11Bean bean = (MixMedia11Bean) slideList.get(index);
        try {
            ImageView imagePreview = sliderImageViewItem.getImageView();
            if (!TextUtils.isEmpty(bean.getImgUrl())) {
                String url = Util.getImageUrlByWidthHeight(bean.getImgUrl(), Variable.WIDTH, slideHeight);
                ImageLoaderUtil.loadingImg(mContext, url, imagePreview, ImageLoaderUtil.loading_400);
            } else {
                ThemeUtil.setImageResource(mContext, imagePreview, ImageLoaderUtil.loading_400);
            }
            imagePreview.setOnClickListener(new OnClickEffectiveListener() {
                @Override
                public void onClickEffective(View view) {
                    goVodDetailWithNews(bean);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Configures the slider CompUtil returns for module_data with this holder's width and height
     * and the indicator at page 0; returns null when CompUtil returns none.
     */
    private SliderImageViewBase getSlideImage() {
        SliderImageViewBase slider = CompUtil.getSliderImage(mContext, module_data);
        if (slider != null) {
            slider.setAttr(mContext, module_data, slideWidth, slideHeight);
            slider.setPageIndicator(0);
            slider.setVisibility(View.VISIBLE);
            return slider;
        }
        return null;
    }

}
