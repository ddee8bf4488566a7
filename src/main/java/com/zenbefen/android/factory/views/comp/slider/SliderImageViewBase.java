package com.zenbefen.android.factory.views.comp.slider;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zenbefen.android.factory.bean.SliderDataBean;
import com.zenbefen.android.util.SizeUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Endless picture slider: a ViewPager with the current page's title and brief over its foot and
 * a dot per page. setHeadItems pads the caller's list with the last item in front and the first
 * at the end, so swiping past either end lands on the other; setImages gets the real page count
 * and the callback indexes the padded list.
 */
public class SliderImageViewBase extends FrameLayout {
    private final ViewPager viewPager;
    private final TextView titleView;
    private final TextView briefView;
    private final LinearLayout indicator;
    private List<SliderDataBean> sliderData = new ArrayList<>();
    private LoadImageCallback callback;
    private int count;
    private int startPage;

    public SliderImageViewBase(Context context) {
        super(context);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        LinearLayout foot = new LinearLayout(context);
        foot.setOrientation(LinearLayout.VERTICAL);
        foot.setBackgroundColor(0x66000000);
        int padding = SizeUtils.dp2px(10);
        foot.setPadding(padding, padding / 2, padding, padding / 2);
        titleView = new TextView(context);
        titleView.setTextColor(Color.WHITE);
        titleView.setTextSize(16);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        titleView.setSingleLine(true);
        foot.addView(titleView);
        briefView = new TextView(context);
        briefView.setTextColor(0xffdddddd);
        briefView.setTextSize(12);
        briefView.setSingleLine(true);
        foot.addView(briefView);
        indicator = new LinearLayout(context);
        indicator.setGravity(Gravity.RIGHT);
        foot.addView(indicator);
        addView(foot, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showPage(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // The padded ends stand for the last and the first page: jump there unseen.
                if (state == ViewPager.SCROLL_STATE_IDLE && count > 0) {
                    if (viewPager.getCurrentItem() == 0) {
                        viewPager.setCurrentItem(count, false);
                    } else if (viewPager.getCurrentItem() == count + 1) {
                        viewPager.setCurrentItem(1, false);
                    }
                }
            }
        });
    }

    /** Pads items in place: [c, a, b, c, a] for [a, b, c]. */
    @SuppressWarnings("unchecked")
    public void setHeadItems(List items) {
        if (items.size() > 0) {
            Object first = items.get(0);
            items.add(0, items.get(items.size() - 1));
            items.add(first);
        }
    }

    /** Title and brief of each real page; the second argument is not used here. */
    public void setSliderData(List<SliderDataBean> data, Object extra) {
        sliderData = data;
    }

    /** count real pages, each picture filled by callback. */
    public void setImages(int count, LoadImageCallback callback) {
        this.count = count;
        this.callback = callback;
    }

    /** The slider's size in px. */
    public void setAttr(Context context, Map<String, String> module_data, int width, int height) {
        setLayoutParams(new ViewGroup.LayoutParams(width, height));
    }

    /** The real page shown first. */
    public void setPageIndicator(int page) {
        startPage = page;
    }

    public void show(Context context) {
        indicator.removeAllViews();
        for (int i = 0; i < count; i++) {
            View dot = new View(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(SizeUtils.dp2px(6), SizeUtils.dp2px(6));
            params.leftMargin = SizeUtils.dp2px(4);
            indicator.addView(dot, params);
        }
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return count > 0 ? count + 2 : 0;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                SliderImageViewItem item = new SliderImageViewItem(container.getContext());
                if (callback != null) {
                    callback.loadImage(position, item);
                }
                container.addView(item);
                return item;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        if (count > 0) {
            viewPager.setCurrentItem(startPage + 1, false);
            showPage(startPage + 1);
        }
    }

    /** Title, brief and dot of the real page behind a pager position. */
    private void showPage(int position) {
        int page = (position - 1 + count) % count;
        if (page < sliderData.size()) {
            titleView.setText(sliderData.get(page).getTitle());
            briefView.setText(sliderData.get(page).getBrief());
        }
        for (int i = 0; i < indicator.getChildCount(); i++) {
            indicator.getChildAt(i).setBackgroundColor(i == page ? Color.WHITE : 0x80ffffff);
        }
    }
}
