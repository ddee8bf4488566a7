/*
 * Places image watermarks and a text security watermark over the image named by the "imag_path"
 * extra, and on OK saves a snapshot of the editing view back over that file. Watermark images live
 * in a watermark folder under the app's files directory. They are listed once at start into
 * watermarkPathList, which the horizontal RecyclerView adapter shows, and tapping one decodes it
 * and adds it to the OperateView. A picked photo is shown and added at once, and is also copied
 * into that folder so scanWatermark lists it next time. Security mode hides the list, turns off
 * the item boxes and asks for text in an input dialog.
 */
package com.zenbefen.android.factory;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jarlen.photoedit.operate.ImageObject;
import cn.jarlen.photoedit.operate.OperateUtils;
import cn.jarlen.photoedit.operate.OperateView;

import com.guoxiaoxing.phoenix.core.model.MediaEntity;
import com.zenbefen.android.dialog.HGDialog;
import com.zenbefen.android.dialog.listener.InputDialogOkButtonClickListener;
import com.zenbefen.android.factory.adapter.WatermarkAdapter;
import com.zenbefen.android.factory.modphotoedit.R;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.DialogUtil;
import com.zenbefen.android.library.MediaSelectorUtil;
import com.zenbefen.android.util.ResourceUtils;
import com.zenbefen.android.util.file.FileUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PhotoEditProDetail5Activity extends PhotoEditProBaseActivity implements View.OnClickListener,
        RadioGroup.OnCheckedChangeListener {
    /**
     * Timestamp pattern used in the names of copied watermark files.
     */
    private static final String FORMAT_DATA_TIME = "yyyyMMdd_HHmmss";
    /**
     * Passed to pickMultiplePhoto as its request code.
     */
    private static final int REQUEST_CODE_CHOOSE_PHOTO = 0x01;

    /**
     * Folder for saved watermark images; it is set in onCreate before scanWatermark and
     * onActivityResult use it.
     */
    private String dstDirPath;
    private List<File> cacheFileList;
    private RadioGroup typeRadioGroup;
    private RadioButton imageWatermarkRb;
    private RadioButton securityWatermarkRb;
    private ImageView cancelImageView;
    private ImageView okImageView;

    private OperateView operateView;
    private RelativeLayout contentLayout;
    private View watermarkShowView;

    private RecyclerView watermarkRv;
    private ImageView uploadIv;
    /**
     * Paths shown by the adapter, which is built from this list; each add below is followed by a
     * notify call.
     */
    private List<String> watermarkPathList = new ArrayList<>();

    private WatermarkAdapter watermarkAdapter;
    private OperateUtils operateUtils;

    private MediaSelectorUtil mediaSelectorUtil;

    /**
     * Formats the current time with a new SimpleDateFormat in the default locale, so copies made
     * in different seconds get different names.
     */
    public static String getCurrentDate(String format) {
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        return sdf.format(date);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getFilesDir() returns a File, so the concatenation yields its path followed by
        // /watermark.
        dstDirPath = mContext.getFilesDir() + "/watermark";
        imagePath = getIntent().getStringExtra("imag_path");
        setContentView(R.layout.photoedit_detail5_layout);
        operateUtils = new OperateUtils(this);
        mediaSelectorUtil = new MediaSelectorUtil.Builder()
                .with(this)
                .build();
        initView();
        setListener();
        actionBar.setVisibility(View.GONE);
        // Runs after initView and creates operateView, which onCheckedChanged and addPic need;
        // scanWatermark then fills the adapter built in initView.
        fillContent();
        scanWatermark();
    }

    private void initView() {
        watermarkShowView = findViewById(R.id.photoedit_detail5_watermark_show_layout);
        contentLayout = findViewById(R.id.photoedit_detail5_content_layout);
        typeRadioGroup = findViewById(R.id.photoedit_detail5_type_rg);
        imageWatermarkRb = findViewById(R.id.photoedit_detail5_image_watermark_rb);
        securityWatermarkRb = findViewById(R.id.photoedit_detail5_security_watermark_rb);
        cancelImageView = findViewById(R.id.cancel_image);
        okImageView = findViewById(R.id.ok_image);
        uploadIv = findViewById(R.id.photoedit_detail5_upload_iv);
        watermarkRv = findViewById(R.id.photoedit_detail5_watermark_rv);

        watermarkAdapter = new WatermarkAdapter(mContext, watermarkPathList);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        watermarkRv.setLayoutManager(mLayoutManager);
        watermarkRv.setAdapter(watermarkAdapter);

        int size = Util.dip2px(22f);
        ResourceUtils.setCompoundDrawables(imageWatermarkRb, size, size, 1);
        ResourceUtils.setCompoundDrawables(securityWatermarkRb, size, size, 1);

        // Checked before setListener runs, so onCheckedChanged does not fire while operateView is
        // still null, before fillContent.
        typeRadioGroup.check(imageWatermarkRb.getId());
    }

    private void setListener() {
        typeRadioGroup.setOnCheckedChangeListener(this);
        cancelImageView.setOnClickListener(this);
        okImageView.setOnClickListener(this);
        uploadIv.setOnClickListener(this);
        watermarkAdapter.setOnClickWatermarkListener(new WatermarkAdapter.OnClickWatermarkListener() {
            @Override
            public void onClickWatermark(int position) {
                addPic(position);
            }
        });
    }

    private void fillContent() {
        Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
        operateView = new OperateView(this, bitmap);
        // The view's layout size is requested as the bitmap's pixel width and height;
        // getBitmapByView later captures the view's actual width and height.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(bitmap.getWidth(), bitmap.getHeight());
        operateView.setLayoutParams(params);
        contentLayout.addView(operateView);
        operateView.setMultiAdd(true);
        operateView.setOnSecurityWatermarkListener(new OperateView.OnSecurityWatermarkListener() {
            @Override
            public void onClick() {
                showDialog();
            }
        });
    }


    /**
     * Creates the folder if needed, then appends the absolute path of each listed file; a null or
     * empty listing leaves the list unchanged and skips the notify.
     */
    private void scanWatermark() {
        FileUtils.createOrExistsDir(dstDirPath);
        cacheFileList = FileUtils.listFilesInDir(dstDirPath);
        if (cacheFileList == null || cacheFileList.isEmpty()) {
            return;
        }
        for (File file : cacheFileList) {
            watermarkPathList.add(file.getAbsolutePath());
        }
        watermarkAdapter.notifyDataSetChanged();
    }

    private void addPic(int position) {
        Bitmap bitmap = BitmapFactory.decodeFile(watermarkPathList.get(position));
        // The file is decoded again on every tap, and a new object is added each time, so tapping
        // one entry twice adds two watermarks.
        ImageObject imageObject = operateUtils.getImageObject(bitmap, operateView, 5, 150, 100);
        operateView.addItem(imageObject);
    }

    public Bitmap getBitmapByView(View view) {
        // Draws the view as it currently looks into a new ARGB_8888 bitmap of its width and
        // height; a view with zero width or height makes createBitmap throw.
        Bitmap image = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(image);
        view.draw(canvas);
        return image;
    }

    private void choicePhotoWrapper() {
        mediaSelectorUtil.pickMultiplePhoto(REQUEST_CODE_CHOOSE_PHOTO, null, true);
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == cancelImageView.getId()) {
            setResult(RESULT_CANCELED, new Intent());
            finish();
        } else if (v.getId() == okImageView.getId()) {
            // The progress dialog stays up until the posted runnable finishes 300 ms later; save()
            // is called on the view before it is captured.
            DialogUtil.showProgress(mContext, "正在处理中...", false);
            Util.getHandler(mContext).postDelayed(new Runnable() {
                @Override
                public void run() {
                    operateView.save();
                    Bitmap bitmap = getBitmapByView(operateView);
                    // The write, the result and finish happen only for a non-null bitmap.
                    if (bitmap != null) {
                        // Overwrites the input file at quality 100, and returns the same path to
                        // the caller.
                        cn.jarlen.photoedit.utils.FileUtils.writeImage(bitmap, imagePath, 100);
                        Intent intent = new Intent();
                        intent.putExtra("imag_path", imagePath);
                        setResult(RESULT_OK, intent);
                        DialogUtil.dismissProgress();
                        finish();
                    }
                }
            }, 300);
        } else if (v.getId() == uploadIv.getId()) {
            choicePhotoWrapper();
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (checkedId == imageWatermarkRb.getId()) {
            ResourceUtils.setVisibility(watermarkShowView, View.VISIBLE);
            // Switching back to image mode shows the watermark list again and turns the item boxes
            // back on.
            operateView.setEnableChangeBox(true);
            DialogUtil.dismissProgress();
        } else if (checkedId == securityWatermarkRb.getId()) {
            ResourceUtils.setVisibility(watermarkShowView, View.GONE);
            operateView.setEnableChangeBox(false);
            // Security mode hides the list, turns off the item boxes and calls save() on the view,
            // then opens the text dialog.
            operateView.save();
            showDialog();
        }
    }

    /**
     * Used by both the security radio button and the view's own security-watermark click; the
     * entered text replaces the view's security text, and invalidate redraws it.
     */
    private void showDialog() {
        new HGDialog.Builder(mContext)
                .setTitle("文字")
                .setDefaultInputHint("输入水印文字")
                .setInputDialogOkBtn(new InputDialogOkButtonClickListener() {
                    @Override
                    public void onClick(Dialog dialog, String input) {
                        operateView.setSecurityText(input);
                        operateView.invalidate();
                    }
                })
                .build()
                .showInputDialog();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == MediaSelectorUtil.REQUEST_CODE) {
            List<MediaEntity> entities = MediaSelectorUtil.getResult(data);
            // Only the first picked entity is used, although the picker was asked for multiple
            // photos.
            if (entities != null && entities.size() > 0) {
                String sourceUrl = entities.get(0).getLocalPath();
                // The copy is named WM_ plus the yyyyMMdd_HHmmss timestamp plus whatever
                // getFileType returns for the source path.
                String targetUrl = dstDirPath + "/WM_" + getCurrentDate(FORMAT_DATA_TIME)
                        + cn.jarlen.photoedit.utils.FileUtils.getFileType(sourceUrl);
                // The list gets the source path rather than the copy, so this session uses the
                // original file, while the copy made below is what scanWatermark finds on a later
                // start.
                watermarkPathList.add(sourceUrl);
                watermarkAdapter.notifyItemInserted(watermarkPathList.size() - 1);
                watermarkAdapter.notifyItemRangeChanged(watermarkPathList.size() - 1, 1);
                addPic(watermarkPathList.size() - 1);
                FileUtils.copyFile(sourceUrl, targetUrl);
            }
        }
    }

}
