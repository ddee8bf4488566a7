package com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.abs;

import android.graphics.Rect;

import java.util.List;

/**
 * The mark under the selected title of a CommonNavigator; must be a View laid over the titles.
 */
public interface IPagerIndicator {

    /** Bounds of each title, in the indicator's coordinates. */
    void onPositionDataProvide(List<Rect> positions);

    /** The pager shows page position, moved positionOffset (0..1) towards the next one. */
    void onPageScrolled(int position, float positionOffset);
}
