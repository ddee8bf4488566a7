package com.zenbefen.android.factory.widget;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.EditText;

import com.zenbefen.android.factory.util.ui.DialogUtil;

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
     * A message dialog (DialogUtil.showCustomDialog with a cancel button); every caller passes a
     * null inputHint, so it has no text input. OK calls onClickPreListener(null) then
     * onOkListener(""); cancel calls onCancelListener(null).
     */
    public static Dialog showAlert(Context context, String inputHint, String message, String title,
                                   String okText, String cancelText, final OnDialogClick listener, boolean cancelable) {
        AlertDialog dialog = DialogUtil.showCustomDialog(context, title, message, okText, new DialogUtil.OnDialogClickListener() {
            @Override
            public void onClick() {
                if (listener != null) {
                    listener.onClickPreListener(null);
                    listener.onOkListener("");
                }
            }
        }, true, cancelText, new DialogUtil.OnDialogClickListener() {
            @Override
            public void onClick() {
                if (listener != null) {
                    listener.onCancelListener(null);
                }
            }
        }, 0);
        dialog.setCancelable(cancelable);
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
