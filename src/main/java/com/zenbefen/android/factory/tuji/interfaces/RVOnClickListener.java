package com.zenbefen.android.factory.tuji.interfaces;

import android.view.View;

/**
 * A tap on a row of a RecyclerView: its kind, position and view.
 */
public interface RVOnClickListener {
    void onItemClickListner(String type, int position, View contentView);
}
