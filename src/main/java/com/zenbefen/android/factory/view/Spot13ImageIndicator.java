package com.zenbefen.android.factory.view;

import android.content.Context;

import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

/**
 * The line under the selected title of the spot tabs.
 */
public class Spot13ImageIndicator extends LinePagerIndicator {

    public Spot13ImageIndicator(Context context) {
        super(context);
    }
}
