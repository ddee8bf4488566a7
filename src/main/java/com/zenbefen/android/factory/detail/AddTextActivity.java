/*
 * Lays a movable text object on an OperateView over the picture. An input dialog sets its text and
 * the buttons set its colour. On confirm the view is drawn into a picture-size bitmap, which the
 * base class writes back to the file.
 */
package com.zenbefen.android.factory.detail;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;

import cn.jarlen.photoedit.operate.OperateUtils;
import cn.jarlen.photoedit.operate.OperateView;
import cn.jarlen.photoedit.operate.TextObject;

import com.zenbefen.android.dialog.HGDialog;
import com.zenbefen.android.dialog.listener.InputDialogOkButtonClickListener;

/**
 * Puts a line of text on the picture: a tap on it asks for the text, the finger moves it, the
 * handle scales and turns it, the buttons colour it.
 */
public class AddTextActivity extends BaseToolActivity {
    private OperateView operateView;
    private TextObject textObject;

    @Override
    protected void initTool() {
        // The view is sized to the picture in pixels, so render, which draws into a bitmap of the
        // picture's size, captures it at one-to-one scale.
        operateView = new OperateView(this, bitmap);
        setToolView(operateView, bitmap.getWidth(), bitmap.getHeight());
        // This one text object is what every dialog and colour button changes; it starts with a
        // hint asking for a tap.
        textObject = new OperateUtils(this).getTextObject("点击输入文字", operateView, 5, 0, 0);
        operateView.addItem(textObject);
        operateView.setOnTextWatermarkListener(new OperateView.OnTextWatermarkListener() {
            @Override
            public void onClick() {
                new HGDialog.Builder(mContext)
                        .setTitle("文字")
                        .setDefaultInputHint("输入文字")
                        .setInputDialogOkBtn(new InputDialogOkButtonClickListener() {
                            @Override
                            public void onClick(Dialog dialog, String text) {
                                // commit applies the new text to the object, and invalidate
                                // redraws the view so the text shows at once.
                                textObject.setText(text);
                                textObject.commit();
                                operateView.invalidate();
                            }
                        }).build().showInputDialog();
            }
        });
        addColor("白", Color.WHITE);
        addColor("黑", Color.BLACK);
        addColor("红", Color.RED);
    }

    /**
     * Each colour button recolours the same text object, so the last colour tapped is the one
     * saved.
     */
    private void addColor(String name, final int color) {
        addButton(name, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                textObject.setColor(color);
                textObject.commit();
                operateView.invalidate();
            }
        });
    }

    @Override
    protected Bitmap getResult() {
        // OperateView.save runs on every confirm before the view is drawn; the watermark tool
        // skips this step.
        operateView.save();
        return render(operateView);
    }
}
