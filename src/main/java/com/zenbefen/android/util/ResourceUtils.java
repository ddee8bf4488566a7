package com.zenbefen.android.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.zenbefen.android.factory.base.BaseApplication;

/**
 * Resource and view helpers. getString(int) reads through the application context.
 */
public class ResourceUtils {

    public static String getString(int resId) {
        return BaseApplication.getInstance().getString(resId);
    }

    public static String getString(Context context, int resId) {
        return context.getString(resId);
    }

    /**
     * Resizes the compound drawable on one side of textView to width x height px. side: 0 left,
     * 1 top, 2 right, 3 bottom. The other sides stay as they are; a side without a drawable is
     * left empty.
     */
    public static void setCompoundDrawables(TextView textView, int width, int height, int side) {
        Drawable[] drawables = textView.getCompoundDrawables();
        Drawable drawable = drawables[side];
        if (drawable == null) {
            return;
        }
        drawable.setBounds(0, 0, width, height);
        textView.setCompoundDrawables(drawables[0], drawables[1], drawables[2], drawables[3]);
    }

    /**
     * Sets the visibility when the view exists and differs from it.
     */
    public static void setVisibility(View view, int visibility) {
        if (view != null && view.getVisibility() != visibility) {
            view.setVisibility(visibility);
        }
    }
}
