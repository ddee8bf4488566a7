package com.zenbefen.android.factory.listeners;

/**
 * Choice made in a list dialog, by its index.
 */
public interface DialogOnClickListener {
    void onDialogClick(int position);
}
