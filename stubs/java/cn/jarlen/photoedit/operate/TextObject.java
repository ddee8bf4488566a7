/*
 * Stand-in for the PhotoEdit library's TextObject (cn.jarlen.photoedit.operate), which no
 * registry serves: a line of text laid over an OperateView, in a colour and a font from the
 * app's assets/PhotoFonts, drawn anew by commit().
 */
package cn.jarlen.photoedit.operate;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextUtils;

public class TextObject extends ImageObject {
    private final Context context;
    private String text;
    private int color = Color.WHITE;
    /** File name under assets/PhotoFonts; empty or null for the default font. */
    private String typeface;

    TextObject(Context context, String text) {
        super(null);
        this.context = context;
        this.text = text;
        commit();
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setTypeface(String typeface) {
        this.typeface = typeface;
    }

    /** Draws the text with the current settings. */
    public void commit() {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setTextSize(24 * context.getResources().getDisplayMetrics().scaledDensity);
        paint.setTypeface(TextUtils.isEmpty(typeface) ? Typeface.DEFAULT
                : Typeface.createFromAsset(context.getAssets(), "PhotoFonts/" + typeface));
        Paint.FontMetrics metrics = paint.getFontMetrics();
        int width = (int) Math.ceil(paint.measureText(text)) + 2;
        int height = (int) Math.ceil(metrics.descent - metrics.ascent) + 2;
        srcBm = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        new Canvas(srcBm).drawText(text, 1, 1 - metrics.ascent, paint);
    }
}
