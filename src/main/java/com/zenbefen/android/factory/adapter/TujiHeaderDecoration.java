/*
 * Gives list items alternating side margins by adapter position, with 5dp below every item.
 */
package com.zenbefen.android.factory.adapter;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.util.Util;

public class TujiHeaderDecoration extends RecyclerView.ItemDecoration {

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        //获取view的位置
        int position = parent.getChildAdapterPosition(view);
        // Even positions get a wide 15dp left margin and odd ones a wide 15dp right margin;
        // NO_POSITION (-1) leaves remainder -1 and takes the odd branch.
        if (position % 2 != 0) {
            outRect.bottom = Util.dip2px(5);
            outRect.left = Util.dip2px(3);
            outRect.right = Util.dip2px(15);
        } else {
            outRect.bottom = Util.dip2px(5);
            outRect.left = Util.dip2px(15);
            outRect.right = Util.dip2px(2);
        }
    }
}
