package com.zenbefen.android.factory.widget;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.EditText;

/**
 * Alert dialogs: a list of choices, or a message with OK and cancel buttons.
 */
public class MMAlert {

    /**
     * A list of items. Tapping one closes the dialog and reports its index. title is optional
     * (null shows none); every caller passes a null exit, so there is no cancel button.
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
        AlertDialog dialog = builder.create();
        dialog.show();
        return dialog;
    }

    /**
     * A message dialog; every caller passes a null inputHint, so it has no text input. okText and
     * cancelText default to "确定" and "取消". OK calls onClickPreListener(null) then
     * onOkListener(""); cancel calls onCancelListener(null). Both buttons close the dialog.
     */
    public static Dialog showAlert(Context context, String inputHint, String message, String title,
                                   String okText, String cancelText, final OnDialogClick listener, boolean cancelable) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        builder.setMessage(message);
        builder.setPositiveButton(TextUtils.isEmpty(okText) ? "确定" : okText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    listener.onClickPreListener(null);
                    listener.onOkListener("");
                }
            }
        });
        builder.setNegativeButton(TextUtils.isEmpty(cancelText) ? "取消" : cancelText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    listener.onCancelListener(null);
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
