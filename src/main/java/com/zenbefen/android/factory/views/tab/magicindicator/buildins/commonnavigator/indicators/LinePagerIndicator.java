/*
 * Draws a rounded line whose horizontal span and colour are set by onPageScrolled and whose
 * vertical place is set in onDraw. CommonNavigator passes it the title bounds after layout and the
 * pager position on each update. It blends from the current title to the next by the scroll
 * offset, and the colour cycles through the list given to setColors.
 */
package com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.indicators;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A line at the bottom of the navigator under the selected title, sliding and changing colour
 * with the pager. MODE_MATCH_EDGE spans the title, MODE_EXACTLY is lineWidth wide and centred.
 */
public class LinePagerIndicator extends View implements IPagerIndicator {
    public static final int MODE_MATCH_EDGE = 0;
    /**
     * Any mode other than MODE_EXACTLY is drawn as MODE_MATCH_EDGE, because only MODE_EXACTLY is
     * tested.
     */
    public static final int MODE_EXACTLY = 2;

    private static final ArgbEvaluator EVALUATOR = new ArgbEvaluator();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF lineRect = new RectF();
    /**
     * Kept by reference, not copied, so the navigator's refills after each layout show up here.
     */
    private List<Rect> positions = new ArrayList<>();
    /**
     * While this list is empty the paint keeps its default colour.
     */
    private List<Integer> colors = new ArrayList<>();
    private int mode = MODE_MATCH_EDGE;
    private float yOffset;
    private float lineWidth;
    private float lineHeight;
    private float roundRadius;

    public LinePagerIndicator(Context context) {
        super(context);
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setYOffset(float yOffset) {
        this.yOffset = yOffset;
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    public void setLineHeight(float lineHeight) {
        this.lineHeight = lineHeight;
    }

    public void setRoundRadius(float roundRadius) {
        this.roundRadius = roundRadius;
    }

    /** One colour per page in turn. */
    public void setColors(Integer... colors) {
        // Arrays.asList gives a fixed-size list backed by the array passed in.
        this.colors = Arrays.asList(colors);
    }

    @Override
    public void onPositionDataProvide(List<Rect> positions) {
        this.positions = positions;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset) {
        // With no bounds yet, the line keeps its last span and nothing is redrawn.
        if (positions.isEmpty()) {
            return;
        }
        // Both indexes are clamped to the last title, so a position past the end reuses the last
        // title's bounds.
        Rect current = positions.get(Math.min(position, positions.size() - 1));
        Rect next = positions.get(Math.min(position + 1, positions.size() - 1));
        // Example: a lineWidth of 40 under a title centred at 100 runs from 80 to 120.
        float half = lineWidth / 2;
        float fromLeft = mode == MODE_EXACTLY ? current.centerX() - half : current.left;
        float fromRight = mode == MODE_EXACTLY ? current.centerX() + half : current.right;
        float toLeft = mode == MODE_EXACTLY ? next.centerX() - half : next.left;
        float toRight = mode == MODE_EXACTLY ? next.centerX() + half : next.right;
        // Example: a left edge going from 80 to 280 with offset 0.25 lands at 130.
        lineRect.left = fromLeft + (toLeft - fromLeft) * positionOffset;
        lineRect.right = fromRight + (toRight - fromRight) * positionOffset;
        if (!colors.isEmpty()) {
            // Colours repeat by page: with 3 colours, position 4 blends from colours[1] to
            // colours[2].
            int from = colors.get(position % colors.size());
            int to = colors.get((position + 1) % colors.size());
            paint.setColor((Integer) EVALUATOR.evaluate(positionOffset, from, to));
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The vertical place is set here because the view's height is known only at draw time;
        // yOffset lifts the line up from the bottom edge.
        lineRect.bottom = getHeight() - yOffset;
        lineRect.top = lineRect.bottom - lineHeight;
        canvas.drawRoundRect(lineRect, roundRadius, roundRadius, paint);
    }
}
