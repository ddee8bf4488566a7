package com.zenbefen.android.factory.widget;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.EditText;

/**
 * Alert dialogs: a list of choices, or a message with OK and cancel buttons and an optional text
 * input.
 */
public class MMAlert {

    /**
     * A list of items. Tapping one closes the dialog and reports its index. title and the
     * cancel-button text exit are optional (null shows none).
     */
    public static Dialog showAlert(Context context, String title, String[] items, String exit, final OnAlertSelectId listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    listener.onClick(which);
                }
            }
        });
        if (!TextUtils.isEmpty(exit)) {
            builder.setNegativeButton(exit, null);
        }
        AlertDialog dialog = builder.create();
        dialog.show();
        return dialog;
    }

    /**
     * A message dialog. inputHint non-null adds a text input with that hint; okText and cancelText
     * default to "确定" and "取消". OK calls onClickPreListener then onOkListener with the input
     * text ("" without input); cancel calls onCancelListener. The EditText passed is null without
     * input. Both buttons close the dialog.
     */
    public static Dialog showAlert(Context context, String inputHint, String message, String title,
                                   String okText, String cancelText, final OnDialogClick listener, boolean cancelable) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        builder.setMessage(message);
        final EditText editText;
        if (inputHint != null) {
            editText = new EditText(context);
            editText.setHint(inputHint);
            builder.setView(editText);
        } else {
            editText = null;
        }
        builder.setPositiveButton(TextUtils.isEmpty(okText) ? "确定" : okText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    listener.onClickPreListener(editText);
                    listener.onOkListener(editText == null ? "" : editText.getText().toString());
                }
            }
        });
        builder.setNegativeButton(TextUtils.isEmpty(cancelText) ? "取消" : cancelText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    listener.onCancelListener(editText);
                }
            }
        });
        builder.setCancelable(cancelable);
        AlertDialog dialog = builder.create();
        dialog.show();
        return dialog;
    }

    public interface OnAlertSelectId {
        void onClick(int which);
    }

    public interface OnDialogClick {
        void onOkListener(String value);

        void onClickPreListener(EditText editText);

        void onCancelListener(EditText editText);
    }
}
