/*
 * Gives a DrawMosaicView the picture file as its background and a mosaic of the picture as its
 * paint. The buttons switch between painting and erasing. On confirm, the view's own bitmap
 * becomes the result the base class writes back.
 */
package com.zenbefen.android.factory.detail;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import cn.jarlen.photoedit.mosaic.DrawMosaicView;
import cn.jarlen.photoedit.mosaic.MosaicUtil;

/**
 * Paints mosaic over the picture with the finger; the eraser takes it off again.
 */
public class MosaicActivity extends BaseToolActivity {
    private DrawMosaicView mosaicView;

    @Override
    protected void initTool() {
        mosaicView = new DrawMosaicView(this, null);
        // The background is read from the file path, not from the bitmap in memory.
        mosaicView.setMosaicBackgroundResource(imagePath);
        mosaicView.setMosaicResource(MosaicUtil.getMosaic(bitmap));
        // The width 20 is passed to the view as it stands, in the view's own units.
        mosaicView.setMosaicBrushWidth(20);
        setToolView(mosaicView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addType("马赛克", MosaicUtil.MosaicType.MOSAIC);
        addType("橡皮擦", MosaicUtil.MosaicType.ERASER);
    }

    private void addType(String name, final MosaicUtil.MosaicType type) {
        addButton(name, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mosaicView.setMosaicType(type);
            }
        });
    }

    @Override
    protected Bitmap getResult() {
        // The mosaic view keeps its own bitmap, and this tool never changes the bitmap field.
        return mosaicView.getMosaicBitmap();
    }
}
