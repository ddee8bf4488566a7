package com.zenbefen.android.factory.interfaces;

/**
 * Tap on a list item; data is the item's bean.
 */
public interface OnItemClickListener {
    void setOnItemClickListener(Object data);
}
