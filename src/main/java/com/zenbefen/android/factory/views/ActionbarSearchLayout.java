/*
 * Lays out one rounded grey hint box with a search icon, centered vertically; setModuleData copies
 * the link and the module's unique id from the settings map into fields the getters hand back.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;

import java.util.Map;

/**
 * Search box of a title bar. It only shows the hint; the screen that holds it opens getLink
 * (the module's attrs/searchLink) with getParamBundle (the module's sign) on a tap.
 */
public class ActionbarSearchLayout extends LinearLayout {
    /**
     * Empty until setModuleData runs; "" is also the default passed when the key is missing.
     */
    private String link = "";
    /**
     * One Bundle for the view's life: each setModuleData overwrites "sign" in it, so a Bundle
     * fetched earlier sees the new value.
     */
    private final Bundle paramBundle = new Bundle();

    public ActionbarSearchLayout(Context context) {
        super(context);
        setGravity(Gravity.CENTER_VERTICAL);
        TextView box = new TextView(context);
        box.setText("搜索");
        box.setTextSize(14);
        box.setTextColor(0xff999999);
        box.setGravity(Gravity.CENTER_VERTICAL);
        box.setCompoundDrawablesWithIntrinsicBounds(android.R.drawable.ic_menu_search, 0, 0, 0);
        box.setPadding(Util.dip2px(6), 0, Util.dip2px(12), 0);
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xfff0f0f0);
        background.setCornerRadius(Util.dip2px(15));
        box.setBackground(background);
        // The height is fixed at 30dp and the 15dp corner radius is half of it, so both ends are
        // fully round; the width follows the hint.
        addView(box, new LayoutParams(LayoutParams.WRAP_CONTENT, Util.dip2px(30)));
    }

    public void setModuleData(Map<String, String> module_data) {
        link = ConfigureUtils.getMultiValue(module_data, "attrs/searchLink", "");
        paramBundle.putString("sign", ConfigureUtils.getMultiValue(module_data, "uniqueid", ""));
    }

    public String getLink() {
        return link;
    }

    public Bundle getParamBundle() {
        return paramBundle;
    }
}
