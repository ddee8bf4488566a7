package com.zenbefen.android.util;

import android.content.res.Resources;

/**
 * Size conversions with the system display density.
 */
public class SizeUtils {

    public static int dp2px(float dp) {
        float density = Resources.getSystem().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }
}
