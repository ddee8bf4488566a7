package com.zenbefen.android.factory.util.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.zenbefen.android.factory.base.BaseApplication;

/**
 * Drawable resources for views. A resource id of 0 clears the image.
 */
public class ThemeUtil {

    public static void setImageResource(ImageView imageView, int resId) {
        imageView.setImageResource(resId);
    }

    public static void setImageResource(Context context, ImageView imageView, int resId) {
        imageView.setImageResource(resId);
    }

    /**
     * The drawable resId, read through the application context.
     */
    public static Drawable getDrawable(int resId) {
        return ContextCompat.getDrawable(BaseApplication.getInstance(), resId);
    }
}
