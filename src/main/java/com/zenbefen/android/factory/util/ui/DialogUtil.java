package com.zenbefen.android.factory.util.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.zenbefen.android.factory.listeners.DialogOnClickListener;

/**
 * Shared dialogs. At most one progress dialog shows at a time; dismissProgress closes it and is
 * safe when none shows.
 */
public class DialogUtil {

    private static Dialog progressDialog;

    public static Dialog showProgress(Context context, String message, boolean cancelable) {
        dismissProgress();
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage(message);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(false);
        progressDialog = dialog;
        dialog.show();
        return dialog;
    }

    /**
     * A progress dialog the back key cancels; listener.cancel() is then called.
     */
    public static void showProgressWithCancle(Context context, String message, final OnDialogCancleListener listener) {
        showProgress(context, message, true);
        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (listener != null) {
                    listener.cancel();
                }
            }
        });
    }

    public static void dismissProgress() {
        if (progressDialog != null) {
            try {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            progressDialog = null;
        }
    }

    /**
     * A message dialog with an OK button and, when showCancel is true, a cancel button. Each
     * button closes the dialog and then calls its listener (null is allowed). An empty title shows
     * no title. The last argument is not used. Returns the dialog shown.
     */
    public static AlertDialog showCustomDialog(Context context, String title, String message, String okText,
                                          final OnDialogClickListener okListener, boolean showCancel,
                                          String cancelText, final OnDialogClickListener cancelListener, int style) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        builder.setMessage(message);
        builder.setPositiveButton(TextUtils.isEmpty(okText) ? "确定" : okText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (okListener != null) {
                    okListener.onClick();
                }
            }
        });
        if (showCancel) {
            builder.setNegativeButton(TextUtils.isEmpty(cancelText) ? "取消" : cancelText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (cancelListener != null) {
                        cancelListener.onClick();
                    }
                }
            });
        }
        AlertDialog dialog = builder.create();
        dialog.show();
        return dialog;
    }

    /**
     * A list of choices. Tapping one closes the list and reports its index.
     */
    public static void showMoreDialog(Context context, String[] items, final DialogOnClickListener listener) {
        new AlertDialog.Builder(context)
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            listener.onDialogClick(which);
                        }
                    }
                })
                .create()
                .show();
    }

    public interface OnDialogClickListener {
        void onClick();
    }

    public interface OnDialogCancleListener {
        void cancel();
    }
}
