package com.zenbefen.android.factory.util;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import com.zenbefen.android.util.SizeUtils;

/**
 * Backgrounds built in code.
 */
public class ViewBackGroundUtil {

    /**
     * A rounded rectangle: corner radius and stroke width in dp, colours as ARGB ints. A stroke
     * width of 0 draws no border.
     */
    public static Drawable myCustomShape(int radius, int fillColor, int strokeWidth, int strokeColor) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(SizeUtils.dp2px(radius));
        drawable.setColor(fillColor);
        if (strokeWidth > 0) {
            drawable.setStroke(SizeUtils.dp2px(strokeWidth), strokeColor);
        }
        return drawable;
    }
}
