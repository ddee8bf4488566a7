package com.zenbefen.android.factory.views.comp;

import android.content.Context;

import com.zenbefen.android.factory.views.comp.slider.SliderImageViewBase;

import java.util.Map;

/**
 * Builds the shared components a module's settings ask for.
 */
public class CompUtil {

    /** The picture slider of a module; the caller sizes it with setAttr. */
    public static SliderImageViewBase getSliderImage(Context context, Map<String, String> module_data) {
        return new SliderImageViewBase(context);
    }
}
