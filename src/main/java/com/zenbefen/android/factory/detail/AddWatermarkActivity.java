/*
 * Uses OperateView's watermark mode. The change box is off and the text starts as the app's name;
 * a tap opens a dialog whose text replaces it. Confirm draws the view into a picture-size bitmap
 * for the base class to write back.
 */
package com.zenbefen.android.factory.detail;

import android.app.Dialog;
import android.graphics.Bitmap;

import cn.jarlen.photoedit.operate.OperateView;

import com.zenbefen.android.dialog.HGDialog;
import com.zenbefen.android.dialog.listener.InputDialogOkButtonClickListener;
import com.zenbefen.android.factory.modphotoedit.R;

/**
 * Lays a watermark text, repeated slantwise, over the whole picture; it starts as the app's name
 * and a tap on the picture asks for another.
 */
public class AddWatermarkActivity extends BaseToolActivity {
    private OperateView operateView;

    @Override
    protected void initTool() {
        operateView = new OperateView(this, bitmap);
        // Turned off here, while the text tool keeps the view's default.
        operateView.setEnableChangeBox(false);
        operateView.setSecurityText(getString(R.string.app_name));
        // Sized to the picture's pixels so render captures the view without scaling.
        setToolView(operateView, bitmap.getWidth(), bitmap.getHeight());
        operateView.setOnSecurityWatermarkListener(new OperateView.OnSecurityWatermarkListener() {
            @Override
            public void onClick() {
                new HGDialog.Builder(mContext)
                        .setTitle("水印")
                        .setDefaultInputHint("输入水印文字")
                        .setInputDialogOkBtn(new InputDialogOkButtonClickListener() {
                            @Override
                            public void onClick(Dialog dialog, String text) {
                                // Only the text changes; how it repeats across the picture is left
                                // to OperateView.
                                operateView.setSecurityText(text);
                            }
                        }).build().showInputDialog();
            }
        });
    }

    @Override
    protected Bitmap getResult() {
        // Drawn straight away, with no OperateView.save call before it.
        return render(operateView);
    }
}
