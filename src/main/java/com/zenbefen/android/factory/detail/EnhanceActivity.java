/*
 * Keeps a read-only copy of the opened picture and three sliders. Any slider change builds one
 * colour matrix from all three values and draws the copy through it into the shown bitmap. Because
 * of this, results never build up on each other.
 */
package com.zenbefen.android.factory.detail;

import android.graphics.Bitmap;
import android.graphics.ColorMatrix;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * Brightness, contrast and saturation sliders; each starts in the middle, where it leaves the
 * picture as it is.
 */
public class EnhanceActivity extends BaseToolActivity implements SeekBar.OnSeekBarChangeListener {
    private Bitmap source;
    private SeekBar brightnessBar;
    private SeekBar contrastBar;
    private SeekBar saturationBar;

    @Override
    protected void initTool() {
        // The untouched picture that every slider change is drawn from.
        source = bitmap.copy(Bitmap.Config.ARGB_8888, false);
        // Vertical, so each label sits above its full-width slider.
        toolBar.setOrientation(LinearLayout.VERTICAL);
        brightnessBar = addSeekBar("亮度");
        contrastBar = addSeekBar("对比度");
        saturationBar = addSeekBar("饱和度");
    }

    private SeekBar addSeekBar(String name) {
        TextView label = new TextView(this);
        label.setText(name);
        label.setTextColor(0xFFFFFFFF);
        toolBar.addView(label);
        SeekBar bar = new SeekBar(this);
        // The range is 0 to 200 and starts at 100, so progress / 100 gives a factor from 0 to 2,
        // where 1 changes nothing.
        bar.setMax(200);
        bar.setProgress(100);
        bar.setOnSeekBarChangeListener(this);
        toolBar.addView(bar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        return bar;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        ColorMatrix matrix = new ColorMatrix();
        // Saturation is applied first; postConcat puts the contrast and brightness step after it.
        matrix.setSaturation(saturationBar.getProgress() / 100f);
        // contrast scales around mid-grey, brightness shifts by up to 128 either way
        float contrast = contrastBar.getProgress() / 100f;
        // Example: contrast at 150 gives a factor of 1.5 and a shift of -64, so grey 128 stays 128
        // and 200 becomes 236; results past 255 are clamped.
        float shift = 128 * (1 - contrast) + (brightnessBar.getProgress() - 100) * 1.28f;
        matrix.postConcat(new ColorMatrix(new float[]{
                contrast, 0, 0, 0, shift,
                0, contrast, 0, 0, shift,
                0, 0, contrast, 0, shift,
                0, 0, 0, 1, 0}));
        showColorMatrix(source, matrix);
    }

    /**
     * Required by the listener interface; only progress changes matter here.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
