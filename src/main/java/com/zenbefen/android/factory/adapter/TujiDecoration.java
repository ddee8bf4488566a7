/*
 * Spaces a two-column list. Every item gets 5dp below it. Even positions get 15dp on the outer
 * left and 2dp inside; odd positions get 3dp inside and 15dp on the outer right, so the gap
 * between the columns totals 5dp.
 */
package com.zenbefen.android.factory.adapter;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.util.Util;

public class TujiDecoration extends RecyclerView.ItemDecoration {


    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        int position = parent.getChildAdapterPosition(view);
        // Views without an adapter position report a negative value and keep zero offsets.
        if (position >= 0) {
            if (position % 2 == 0) {//左
                outRect.bottom = Util.dip2px(5);
                outRect.left = Util.dip2px(15);
                outRect.right = Util.dip2px(2);
            } else {//右
                outRect.bottom = Util.dip2px(5);
                outRect.left = Util.dip2px(3);
                outRect.right = Util.dip2px(15);
            }
        }
    }


}
