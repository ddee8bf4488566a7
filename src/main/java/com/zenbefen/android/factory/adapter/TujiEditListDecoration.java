/*
 * Draws a 40dp header band above each row whose TujiEditGroupBean has a non-empty group tag.
 * getItemOffsets reads the bean stored as the row view's tag and reserves the band as a top
 * offset. onDrawOver then reads the same tag and paints the band, a small circle and the bean's
 * title into that reserved gap. The row's view tag must hold the bean before layout, or the row
 * gets neither space nor header.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.bean.TujiEditGroupBean;
import com.zenbefen.android.factory.modtujiedit.R;
import com.zenbefen.android.factory.util.Util;

public class TujiEditListDecoration extends RecyclerView.ItemDecoration {

    private TujiEditGroupBean groupBean;
    private final Paint backgroundPaint;
    private final Paint textPaint;
    private final Paint circle;
    /**
     * Band height of 40dp, shared by the offset and the drawing so the painted band exactly fills
     * the reserved gap.
     */
    private int height;
    private Context context;
    private int textLeft;
    private int circle_left;

    public TujiEditListDecoration(Context context) {
        this.context = context;

        height = Util.dip2px(40);

        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        backgroundPaint.setStrokeWidth(Util.dip2px(1));
        backgroundPaint.setColor(context.getResources().getColor(R.color.tuji_divider_bg));

        circle = new Paint(Paint.ANTI_ALIAS_FLAG);
        circle.setColor(context.getResources().getColor(R.color.tuji_list_item_left_circle));
        circle_left = Util.dip2px(10); // 圆离屏幕左边10dp

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(context.getResources().getColor(R.color.app_text_hint));
        textPaint.setTextSize(Util.dip2px(14));
        textLeft = Util.dip2px(14); // 文字离圆14dp
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        groupBean = (TujiEditGroupBean) view.getTag();
        // Only the top grows, so the header sits above the row; a null bean or an empty tag leaves
        // the row flush.
        if (groupBean != null && !TextUtils.isEmpty(groupBean.getTag())) {
            outRect.set(0, height, 0, 0);
        } else {
            outRect.set(0, 0, 0, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(c, parent, state);
        int childCount = parent.getChildCount();
        if (childCount > 0) {
            int left = parent.getLeft();
            int right = parent.getRight();
            for (int i = 0; i < childCount; i++) {
                View child = parent.getChildAt(i);
                int bottom = child.getTop();
                // The band runs from one band height above the row's top down to that top, which
                // is the gap getItemOffsets reserved.
                int top = bottom - height;
                TujiEditGroupBean groupBean = (TujiEditGroupBean) child.getTag();
                // A child without a tag gets no header; the children after it are still drawn.
                if (groupBean == null) {
                    continue;
                }
                String letter = groupBean.getTag();
                String title = groupBean.getTitle();

                // The group tag decides whether a header is drawn, but the text shown is the
                // title.
                if (!TextUtils.isEmpty(letter)) {
                    drawDivider(c, left, top, right, bottom, title);
                }
            }
        }
    }

    /**
     * Fills the band with the divider colour and centers a 4dp circle 12dp from left, half the
     * band down. The text baseline sits 25dp below the band top, 28dp (10 + 4 + 14) from the
     * canvas's left edge.
     */
    public void drawDivider(Canvas canvas, int left, int top, int right, int bottom, String letter) {

        //left top
        canvas.drawRect(left, top, right, bottom, backgroundPaint);
        //cir
        canvas.drawCircle(left + circle_left + Util.dip2px(2), top + height / 2, Util.dip2px(4), circle);
        //text
        canvas.drawText(letter, circle_left + 0 + Util.dip2px(4) + textLeft, top + Util.dip2px(25), textPaint);
    }
}
