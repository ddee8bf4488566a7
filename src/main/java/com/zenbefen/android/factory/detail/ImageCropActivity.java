/*
 * Hands the opened picture to a CropImageView that fills the tool area, and the buttons switch the
 * frame's ratio. On confirm, the view's own crop-and-save to the picture's file replaces the base
 * class's save.
 */
package com.zenbefen.android.factory.detail;

import android.net.Uri;
import android.view.ViewGroup;
import android.view.View;

import com.isseiaoki.simplecropview.CropImageView;
import com.isseiaoki.simplecropview.callback.SaveCallback;

import java.io.File;

/**
 * Crops the picture to a frame, free or of a fixed ratio.
 */
public class ImageCropActivity extends BaseToolActivity {
    private CropImageView cropImageView;

    @Override
    protected void initTool() {
        // Built in code with no attributes, so the handle and guide modes are set by hand below.
        cropImageView = new CropImageView(this, null);
        cropImageView.setImageBitmap(bitmap);
        cropImageView.setHandleShowMode(CropImageView.ShowMode.SHOW_ALWAYS);
        cropImageView.setGuideShowMode(CropImageView.ShowMode.SHOW_ALWAYS);
        // Fills the content area instead of taking the picture's pixel size like the other views.
        setToolView(cropImageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addMode("自由", CropImageView.CropMode.FREE);
        addMode("1:1", CropImageView.CropMode.SQUARE);
        addMode("4:3", CropImageView.CropMode.RATIO_4_3);
        addMode("16:9", CropImageView.CropMode.RATIO_16_9);
    }

    private void addMode(String text, final CropImageView.CropMode mode) {
        addButton(text, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the frame's shape changes; nothing is saved until confirm.
                cropImageView.setCropMode(mode);
            }
        });
    }

    @Override
    protected void onConfirm() {
        // The file's own Uri is the save target, so the crop overwrites the opened picture. The
        // result is sent only from the success callback, after saving has finished.
        cropImageView.startCrop(Uri.fromFile(new File(imagePath)), null, new SaveCallback() {
            @Override
            public void onSuccess(Uri outputUri) {
                finishWithResult();
            }

            @Override
            public void onError() {
                // On failure the screen stays open and no result is set, so the user can try again
                // or cancel.
                showToast("裁剪失败");
            }
        });
    }
}
