package com.zenbefen.android.factory.views.tab.magicindicator;

import android.content.Context;
import android.widget.FrameLayout;

import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.CommonNavigator;

/**
 * Tab bar that follows a ViewPager: holds a navigator and hands it the pager's page events.
 */
public class MagicIndicator extends FrameLayout {
    private CommonNavigator navigator;
    private LayoutParams magicLayoutParams;

    public MagicIndicator(Context context) {
        super(context);
    }

    /** Layout params of the navigator inside this view; fills it when none are set. */
    public void setMagicLayoutParams(LayoutParams params) {
        this.magicLayoutParams = params;
    }

    public void setNavigator(CommonNavigator navigator) {
        this.navigator = navigator;
        removeAllViews();
        addView(navigator, magicLayoutParams != null ? magicLayoutParams
                : new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (navigator != null) {
            navigator.onPageScrolled(position, positionOffset);
        }
    }

    public void onPageSelected(int position) {
        if (navigator != null) {
            navigator.onPageSelected(position);
        }
    }

    public void onPageScrollStateChanged(int state) {
        if (navigator != null) {
            navigator.onPageScrollStateChanged(state);
        }
    }
}
