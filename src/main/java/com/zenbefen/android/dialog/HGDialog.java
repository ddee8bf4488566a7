/*
 * Shows a one-line text input in an AlertDialog. Builder setters store the title, hint, preset
 * text and OK listener, and build() copies them into final fields. showInputDialog then makes a
 * new EditText and dialog on each call. The OK handler reads the EditText only when tapped, so the
 * listener gets whatever the user typed last.
 */
package com.zenbefen.android.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.EditText;

import com.zenbefen.android.dialog.listener.InputDialogOkButtonClickListener;

/**
 * Dialogs configured through a Builder. showInputDialog shows a one-line text input with
 * "取消" and "确定"; OK closes the dialog and hands the text to the listener.
 */
public class HGDialog {

    /**
     * Set once from the Builder in the constructor, so changing a Builder after build() does not
     * affect dialogs already built from it.
     */
    private final Context context;
    private final String title;
    private final String inputHint;
    private final String inputText;
    private final InputDialogOkButtonClickListener okListener;

    private HGDialog(Builder builder) {
        context = builder.context;
        title = builder.title;
        inputHint = builder.inputHint;
        inputText = builder.inputText;
        okListener = builder.okListener;
    }

    /**
     * Can be called again for a new dialog; nothing from an earlier call is reused.
     */
    public void showInputDialog() {
        final EditText editText = new EditText(context);
        editText.setSingleLine(true);
        editText.setHint(inputHint);
        // A null or empty preset leaves the field blank. Otherwise the cursor goes to the end, for
        // example position 3 for "abc", so typing appends.
        if (!TextUtils.isEmpty(inputText)) {
            editText.setText(inputText);
            editText.setSelection(inputText.length());
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // A null or empty title gives a dialog with no title row.
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        // The cancel button has no listener; AlertDialog closes the dialog on any button tap, so
        // cancel just closes it.
        builder.setView(editText)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // With no listener, OK only closes the dialog. The cast holds because the
                        // DialogInterface passed in is the AlertDialog itself.
                        if (okListener != null) {
                            okListener.onClick((Dialog) dialog, editText.getText().toString());
                        }
                    }
                });
        builder.create().show();
    }

    /**
     * Each setter returns this so calls chain; only the context is required, and every other value
     * may stay null.
     */
    public static class Builder {
        private final Context context;
        private String title;
        private String inputHint;
        private String inputText;
        private InputDialogOkButtonClickListener okListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setDefaultInputHint(String hint) {
            this.inputHint = hint;
            return this;
        }

        public Builder setDefaultInputText(String text) {
            this.inputText = text;
            return this;
        }

        public Builder setInputDialogOkBtn(InputDialogOkButtonClickListener listener) {
            this.okListener = listener;
            return this;
        }

        public HGDialog build() {
            return new HGDialog(this);
        }
    }
}
