/*
 * Makes a single-line, centred TextView whose text colour, alpha and scale follow the select
 * fraction the navigator gives it. Fraction 0 gives the normal look and fraction 1 the selected
 * one, with linear blends in between.
 */
package com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.titles;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

/**
 * Tab title that blends from the normal colour, alpha and size to the selected colour, full
 * alpha and maxScale as its page is selected.
 */
public class ScaleTransitionPagerTitleView extends TextView implements IPagerTitleView {
    private static final ArgbEvaluator EVALUATOR = new ArgbEvaluator();
    private int normalColor;
    private int selectedColor;
    /**
     * With the defaults of 1, a title neither fades nor grows, and only its colour changes.
     */
    private float normalAlpha = 1f;
    private float maxScale = 1f;

    public ScaleTransitionPagerTitleView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setSingleLine();
    }

    public void setNormalColor(int normalColor) {
        this.normalColor = normalColor;
    }

    public void setSelectedColor(int selectedColor) {
        this.selectedColor = selectedColor;
    }

    public void setNormalAlpha(float normalAlpha) {
        this.normalAlpha = normalAlpha;
    }

    public void setMaxScale(float maxScale) {
        this.maxScale = maxScale;
    }

    @Override
    public void setSelectFraction(float fraction) {
        setTextColor((Integer) EVALUATOR.evaluate(fraction, normalColor, selectedColor));
        // Example: normalAlpha 0.5 at fraction 0.5 gives an alpha of 0.75.
        setAlpha(normalAlpha + (1 - normalAlpha) * fraction);
        // Example: maxScale 1.2 at fraction 0.5 gives a scale of 1.1 in both directions.
        float scale = 1 + (maxScale - 1) * fraction;
        setScaleX(scale);
        setScaleY(scale);
    }
}
