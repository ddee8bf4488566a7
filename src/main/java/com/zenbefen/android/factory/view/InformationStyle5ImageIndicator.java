package com.zenbefen.android.factory.view;

import android.content.Context;

import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

/**
 * The line under the selected title of the information columns.
 */
public class InformationStyle5ImageIndicator extends LinePagerIndicator {

    public InformationStyle5ImageIndicator(Context context) {
        super(context);
    }
}
