package com.zenbefen.android.factory.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * Draws watermark layers onto pictures. The createWaterMark and draw methods leave their source
 * untouched and return a new bitmap of the source's size. Sizes and paddings are in px.
 */
public class WaterMarkUtil {

    /**
     * The bitmap stretched to width x height.
     */
    public static Bitmap scaleWithWH(Bitmap src, int width, int height) {
        return Bitmap.createScaledBitmap(src, width, height, true);
    }

    /** mark with its top-left corner at (paddingLeft, paddingTop). */
    public static Bitmap createWaterMarkLeftTop(Bitmap src, Bitmap mark, int paddingLeft, int paddingTop) {
        return createWaterMark(src, mark, paddingLeft, paddingTop);
    }

    /** mark with its bottom-left corner paddingLeft from the left and paddingBottom from the bottom. */
    public static Bitmap createWaterMarkLeftBottom(Bitmap src, Bitmap mark, int paddingLeft, int paddingBottom) {
        return createWaterMark(src, mark, paddingLeft, src.getHeight() - mark.getHeight() - paddingBottom);
    }

    /** mark with its bottom-right corner paddingRight from the right and paddingBottom from the bottom. */
    public static Bitmap createWaterMarkRightBottom(Bitmap src, Bitmap mark, int paddingRight, int paddingBottom) {
        return createWaterMark(src, mark, src.getWidth() - mark.getWidth() - paddingRight,
                src.getHeight() - mark.getHeight() - paddingBottom);
    }

    /**
     * text with the top of its bounds paddingTop from the top and its left paddingLeft from the
     * left.
     */
    public static Bitmap drawTextToLeftTop(Bitmap src, String text, int size, int color, int paddingLeft, int paddingTop) {
        Paint paint = getTextPaint(size, color);
        Rect bounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), bounds);
        return drawText(src, text, paint, paddingLeft, paddingTop + bounds.height());
    }

    /**
     * text with its right end paddingRight from the right and its baseline paddingBottom from the
     * bottom.
     */
    public static Bitmap drawTextToRightBottom(Bitmap src, String text, int size, int color, int paddingRight, int paddingBottom) {
        Paint paint = getTextPaint(size, color);
        Rect bounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), bounds);
        return drawText(src, text, paint, src.getWidth() - bounds.width() - paddingRight,
                src.getHeight() - paddingBottom);
    }

    /**
     * Bounds of text drawn at the given text size.
     */
    public static Rect getTextRect(String text, int size) {
        Paint paint = getTextPaint(size, 0);
        Rect bounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), bounds);
        return bounds;
    }

    /**
     * A vertical line length long and strokeWidth wide, starting at (paddingLeft, paddingTop) and
     * running down.
     */
    public static Bitmap drawLineToLeftTop(Bitmap src, int color, int strokeWidth, int length, int paddingLeft, int paddingTop) {
        Bitmap result = copy(src);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setStrokeWidth(strokeWidth);
        canvas.drawLine(paddingLeft, paddingTop, paddingLeft, paddingTop + length, paint);
        return result;
    }

    private static Bitmap createWaterMark(Bitmap src, Bitmap mark, int left, int top) {
        Bitmap result = copy(src);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(mark, left, top, null);
        return result;
    }

    private static Bitmap drawText(Bitmap src, String text, Paint paint, int x, int y) {
        Bitmap result = copy(src);
        Canvas canvas = new Canvas(result);
        canvas.drawText(text, x, y, paint);
        return result;
    }

    private static Paint getTextPaint(int size, int color) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(size);
        paint.setColor(color);
        return paint;
    }

    private static Bitmap copy(Bitmap src) {
        Bitmap.Config config = src.getConfig() != null ? src.getConfig() : Bitmap.Config.ARGB_8888;
        return src.copy(config, true);
    }
}
