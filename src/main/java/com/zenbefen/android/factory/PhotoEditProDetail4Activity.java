/*
 * Lets the user paint mosaic, rectangle or eraser strokes over the image whose path comes in the
 * "imag_path" extra, and on OK writes the result back over that same file. onCreate decodes the
 * image, gives the view both the original path and a mosaic bitmap made from it, and sets a
 * default brush width. Undo moves finished stroke paths from the view's allPaths onto
 * removedPaths, and redo moves them back. count limits how many undos can follow one stroke, and
 * finishing a new stroke empties removedPaths and resets count. Every change to these lists ends
 * in updateStepStatus, so the two arrow icons always match the lists.
 */
package com.zenbefen.android.factory;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.jarlen.photoedit.mosaic.DrawMosaicView;
import cn.jarlen.photoedit.mosaic.MosaicTypePath;
import cn.jarlen.photoedit.mosaic.MosaicUtil;
import cn.jarlen.photoedit.utils.FileUtils;

import com.zenbefen.android.factory.modphotoedit.R;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.DialogUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.util.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

public class PhotoEditProDetail4Activity extends PhotoEditProBaseActivity implements View.OnClickListener,
        RadioGroup.OnCheckedChangeListener {

    private RadioGroup paintRadioGroup;
    private RadioGroup brushRadioGroup;
    private RadioButton rectangleRadioButton;
    private RadioButton eraserRadioButton;
    private RadioButton mosaicRadioButton;
    private RadioButton smallRadioButton;
    private RadioButton middleRadioButton;
    private RadioButton normalRadioButton;
    private RadioButton bigRadioButton;

    private DrawMosaicView mosaicView;
    private ImageView cancelImageView;
    private ImageView okImageView;
    private ImageView previousIv;
    private ImageView nextIv;


    private Bitmap srcBitmap = null;
    /**
     * Redo stack of paths taken off the view by undo, newest last; nextStep pops from the end, and
     * a new stroke clears it.
     */
    private List<MosaicTypePath> removedPaths = new ArrayList<>();
    /**
     * Caps both the undos allowed after one stroke, through count, and the length of removedPaths.
     */
    private final static int MAX_SAVE_NUM = 7;
    /**
     * Steps taken back since the last stroke; a new stroke sets it to 0.
     */
    private int count = 0;//保存当前已经回退到第几步


    /**
     * Brush widths for setMosaicBrushWidth; the buttons map small to SMALL_SIZE, middle to
     * MIDDLE_SIZE, normal to BIG_SIZE and big to SUPER_SIZE.
     */
    private static final int SMALL_SIZE = 10;
    private static final int MIDDLE_SIZE = 15;
    private static final int BIG_SIZE = 20;
    private static final int SUPER_SIZE = 25;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // imagePath is both the source image and, on OK, the output file.
        imagePath = getIntent().getStringExtra("imag_path");
        setContentView(R.layout.photoedit_detail4_layout);
        initView();
        setListener();
        actionBar.setVisibility(View.GONE);
        // The view gets the original image path as background plus a mosaic bitmap built from a
        // separately decoded copy; srcBitmap is kept only so onDestroy can recycle it.
        mosaicView.setMosaicBackgroundResource(imagePath);
        srcBitmap = BitmapFactory.decodeFile(imagePath);
        Bitmap bitmap = MosaicUtil.getMosaic(srcBitmap);
        mosaicView.setMosaicResource(bitmap);
        // The radio checks in initView run before any listener is attached, so the width matching
        // the checked button is set here directly.
        mosaicView.setMosaicBrushWidth(SMALL_SIZE);
        // Sets both arrow icons for the starting state of the path lists.
        updateStepStatus();
    }

    private void initView() {
        mosaicView = findViewById(R.id.mosaic_view);
        brushRadioGroup = findViewById(R.id.photoedit_detail4_brush_rg);
        smallRadioButton = findViewById(R.id.photoedit_detail4_small_rb);
        middleRadioButton = findViewById(R.id.photoedit_detail4_middle_rb);
        normalRadioButton = findViewById(R.id.photoedit_detail4_normal_rb);
        bigRadioButton = findViewById(R.id.photoedit_detail4_big_rb);
        paintRadioGroup = findViewById(R.id.photoedit_detail4_paint_rg);
        rectangleRadioButton = findViewById(R.id.photoedit_detail4_rectangle_rb);
        mosaicRadioButton = findViewById(R.id.photoedit_detail4_mosaic_rb);
        eraserRadioButton = findViewById(R.id.photoedit_detail4_eraser_rb);
        cancelImageView = findViewById(R.id.cancel_image);
        okImageView = findViewById(R.id.ok_image);
        previousIv = findViewById(R.id.photoedit_previous_iv);
        nextIv = findViewById(R.id.photoedit_next_iv);

        // Tool icons are drawn at 22dp; the four brush icons are 10, 14, 18 and 22dp, in order of
        // brush width.
        int size = Util.dip2px(22f);
        ResourceUtils.setCompoundDrawables(rectangleRadioButton, size, size, 1);
        ResourceUtils.setCompoundDrawables(mosaicRadioButton, size, size, 1);
        ResourceUtils.setCompoundDrawables(eraserRadioButton, size, size, 1);
        ResourceUtils.setCompoundDrawables(smallRadioButton, Util.dip2px(10f), Util.dip2px(10f), 1);
        ResourceUtils.setCompoundDrawables(middleRadioButton, Util.dip2px(14f), Util.dip2px(14f), 1);
        ResourceUtils.setCompoundDrawables(normalRadioButton, Util.dip2px(18f), Util.dip2px(18f), 1);
        ResourceUtils.setCompoundDrawables(bigRadioButton, Util.dip2px(22f), Util.dip2px(22f), 1);

        // These defaults are checked before setListener runs, so they do not call
        // onCheckedChanged.
        paintRadioGroup.check(mosaicRadioButton.getId());
        brushRadioGroup.check(smallRadioButton.getId());
    }

    private void setListener() {
        cancelImageView.setOnClickListener(this);
        okImageView.setOnClickListener(this);
        previousIv.setOnClickListener(this);
        nextIv.setOnClickListener(this);

        paintRadioGroup.setOnCheckedChangeListener(this);
        brushRadioGroup.setOnCheckedChangeListener(this);
        mosaicView.setOnDrawFinishListener(new DrawMosaicView.OnDrawFinishListener() {
            @Override
            public void onDrawFinsh() {
                // A new stroke makes earlier undone paths unreachable, so the redo stack and the
                // undo counter restart before the icons are refreshed.
                removedPaths.clear();
                count = 0;
                updateStepStatus();
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == cancelImageView.getId()) {
            setResult(RESULT_CANCELED, new Intent());
            finish();
        } else if (v.getId() == okImageView.getId()) {
            // The progress dialog is shown first, and the write is posted 300 ms later on the
            // handler; the dialog is dismissed only after the write, just before finish.
            DialogUtil.showProgress(mContext, "正在处理中...", false);
            Util.getHandler(mContext).postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Overwrites the input file with the view's edited bitmap at quality 100, and
                    // returns the same path in the result.
                    FileUtils.writeImage(mosaicView.getMosaicBitmap(), imagePath, 100);
                    Intent intent = new Intent();
                    intent.putExtra("imag_path", imagePath);
                    setResult(RESULT_OK, intent);
                    DialogUtil.dismissProgress();
                    finish();
                }
            }, 300);
        } else if (v.getId() == R.id.photoedit_previous_iv) {
            previousStep();
        } else if (v.getId() == R.id.photoedit_next_iv) {
            nextStep();
        }
    }

    private void previousStep() {
        if (mosaicView.allPaths.size() == 0 || count >= MAX_SAVE_NUM) {
            // allPaths为空或者至少回退了MAX_SAVE_NUM次，则退出
            return;
        }
        int size = mosaicView.allPaths.size();
        if (size > 0) {
            // Keeps removedPaths at most MAX_SAVE_NUM long by dropping its oldest entry, at the
            // front, before pushing.
            if (removedPaths.size() >= MAX_SAVE_NUM) {
                removedPaths.remove(0);
            }
            // Moves the newest path from the view to the end of the redo stack. For example, nine
            // paths and seven undos leave 2 paths, 7 in removedPaths and count at 7, after which
            // further clicks return early.
            removedPaths.add(mosaicView.allPaths.remove(size - 1));
        }
        count++;
        // After any change to allPaths, updatePathMosaic is called before invalidate, here and in
        // nextStep.
        mosaicView.updatePathMosaic();
        mosaicView.invalidate();
        updateStepStatus();
    }


    private void nextStep() {
        // Redo pops the newest undone path back onto allPaths; count is not lowered here, only by
        // a new stroke.
        if (removedPaths.size() == 0) {
            return;
        }
        int size = removedPaths.size();
        if (size > 0) {
            mosaicView.allPaths.add(removedPaths.remove(size - 1));
        }
        mosaicView.updatePathMosaic();
        mosaicView.invalidate();
        updateStepStatus();
    }


    private void updateStepStatus() {
        // With seven undos in a row, count reaches 7 and the icon goes to normal until the next
        // stroke.
        if (mosaicView.allPaths.size() > 0 && count < MAX_SAVE_NUM) {
            ThemeUtil.setImageResource(previousIv, R.drawable.photoedit_previous_checked);
        } else {
            ThemeUtil.setImageResource(previousIv, R.drawable.photoedit_previous_normal);
        }

        // The redo icon is active whenever any undone path remains.
        if (removedPaths.size() > 0) {
            ThemeUtil.setImageResource(nextIv, R.drawable.photoedit_next_checked);
        } else {
            ThemeUtil.setImageResource(nextIv, R.drawable.photoedit_next_normal);
        }
    }


    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // One listener serves both radio groups; since every button id differs, a single if-chain
        // picks either the tool or the width.
        if (checkedId == rectangleRadioButton.getId()) {
            mosaicView.setMosaicType(MosaicUtil.MosaicType.RECTANGLE);
        } else if (checkedId == mosaicRadioButton.getId()) {
            mosaicView.setMosaicType(MosaicUtil.MosaicType.MOSAIC);
            // Only the mosaic and eraser branches refresh the arrow icons; the rectangle and width
            // branches do not.
            updateStepStatus();
        } else if (checkedId == eraserRadioButton.getId()) {
            mosaicView.setMosaicType(MosaicUtil.MosaicType.ERASER);
            updateStepStatus();
        } else if (checkedId == smallRadioButton.getId()) {
            mosaicView.setMosaicBrushWidth(SMALL_SIZE);
        } else if (checkedId == middleRadioButton.getId()) {
            mosaicView.setMosaicBrushWidth(MIDDLE_SIZE);
        } else if (checkedId == normalRadioButton.getId()) {
            mosaicView.setMosaicBrushWidth(BIG_SIZE);
        } else if (checkedId == bigRadioButton.getId()) {
            mosaicView.setMosaicBrushWidth(SUPER_SIZE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the decoded source bitmap is recycled here; nulling it makes a second call do
        // nothing.
        recycle();
    }

    private void recycle() {
        if (srcBitmap != null) {
            srcBitmap.recycle();
            srcBitmap = null;
        }
    }
}
