/*
 * Gives each grid item left and right spacing chosen from its one-based adapter position.
 */
package com.zenbefen.android.factory.tuji.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.util.Util;

public class EditStateItemDecoration extends RecyclerView.ItemDecoration {

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		super.getItemOffsets(outRect, view, parent, state);
		// Adding one makes positions one-based, and a detached view's NO_POSITION of -1 becomes 0.
		int position = parent.getChildAdapterPosition(view) + 1;

		// Example: position 6 gets 20/10 dp, position 3 gets 10/10, and positions 1, 2, 4 and 5
		// get 10/20.
		if(position%3 == 0){
			if(position%2 == 0){
				outRect.left = Util.dip2px(20);
				outRect.right = Util.dip2px(10);
			}else{
				outRect.left = Util.dip2px(10);
				outRect.right = Util.dip2px(10);
			}
		}else{
			outRect.left = Util.dip2px(10);
			outRect.right = Util.dip2px(20);
		}
	}
}
