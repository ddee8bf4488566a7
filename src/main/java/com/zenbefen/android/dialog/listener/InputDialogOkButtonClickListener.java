package com.zenbefen.android.dialog.listener;

import android.app.Dialog;

/**
 * OK button of an input dialog; input is the entered text.
 */
public interface InputDialogOkButtonClickListener {
    void onClick(Dialog dialog, String input);
}
