package com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.abs;

/**
 * A tab title of a CommonNavigator; must be a View.
 */
public interface IPagerTitleView {

    /** How far this title's page is selected: 1 when it is shown, 0 when another page is. */
    void setSelectFraction(float fraction);
}
