/*
 * Loads the image whose path comes in the intent and lets the user pick one colour filter for it
 * before saving over the same file. A pooled thread decodes the full bitmap and a small thumbnail,
 * then the UI thread builds a horizontal strip with one preview per entry in
 * PhotoEditProUtil.fileName. Tapping a preview filters the untouched full bitmap off the UI
 * thread, shows the result and moves the highlight mask from the last item to the tapped one.
 * Confirm writes the current result back to the input path and returns that path with RESULT_OK,
 * while cancel returns RESULT_CANCELED without writing.
 */
package com.zenbefen.android.factory;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jarlen.photoedit.utils.FileUtils;

import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modphotoedit.R;
import com.zenbefen.android.factory.util.PhotoEditProUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.DialogUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.util.ThreadPoolUtil;
import com.zenbefen.android.util.bitmap.BitmapCompressUtil;

import java.util.ArrayList;

public class PhotoEditProDetail2Activity extends PhotoEditProBaseActivity{
    private ImageView photoedit_image;
    private HorizontalScrollView photoedit_fliter_hs_layout;

    private ImageView photoedit_cancle;
    private ImageView photoedit_confirm;
    private LinearLayout photoedit_image_bottom;
    private LinearLayout photoedit_fliter_layout;
    /**
     * Unfiltered source bitmap; every filter starts from it, so picking filters one after another
     * never stacks their effects.
     */
    private Bitmap orBitmap;
    /**
     * Bitmap that is shown and saved; it starts as the same object as orBitmap, so confirming
     * before any pick rewrites the unfiltered image.
     */
    private Bitmap resultBitmap;

    /**
     * Reduced copy used only for the preview icons, so each icon is filtered at small size rather
     * than full size.
     */
    private Bitmap thumbBitmap;
    private String imag_path;
    /**
     * Index of the highlighted preview; it starts at 0 because addFliterLayout highlights item 0
     * when it builds the strip.
     */
    private int lastIndex=0;
    /**
     * Mask views kept in filter-index order, so fliterMasks.get(lastIndex) finds the mask that is
     * highlighted now.
     */
    private ArrayList<ImageView> fliterMasks=new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This path is both the file that gets decoded and the file that confirm overwrites.
        imag_path = getIntent().getStringExtra("imag_path");
        setContentView(R.layout.photoedit_detail2_layout);
        actionBar.setVisibility(View.GONE);
        initView();
    }
    private void initView(){
        photoedit_image=findViewById(R.id.photoedit_image);
        photoedit_fliter_layout=findViewById(R.id.photoedit_fliter_layout);
        photoedit_fliter_hs_layout=findViewById(R.id.photoedit_fliter_hs_layout);
        photoedit_cancle = findViewById(R.id.photoedit_cancle);
        photoedit_confirm = findViewById(R.id.photoedit_confirm);
        photoedit_image_bottom = findViewById(R.id.photoedit_image_bottom);
        setListener();
        // The progress dialog stays up until initFliterLayout has built every preview.
        DialogUtil.showProgress(mContext, getString(R.string.photo_edit_pro_edit_detail2_progress_01),false);
        ThreadPoolUtil.executeCachedThread(new Runnable() {
            @Override
            public void run() {
                // Decoding runs on a pooled thread, and view work is posted back with
                // runOnUiThread because Android views may only be touched on the main thread.
                orBitmap= BitmapFactory.decodeFile(imag_path);
                resultBitmap=orBitmap;
                thumbBitmap= BitmapCompressUtil.getSmallBitmap(imag_path);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        initFliterLayout();
                    }
                });
            }
        });
    }

    private void setListener(){
        photoedit_cancle.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View view) {
                Intent intent=new Intent();
                setResult(RESULT_CANCELED,intent);
                finish();
            }
        });
        photoedit_confirm.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View view) {
                // Overwrites the input file at quality 100, so the caller reads the edited image
                // from the same path it sent.
                FileUtils.writeImage(resultBitmap, imag_path, 100);
                Intent intent=new Intent();
                intent.putExtra("imag_path",imag_path);
                setResult(RESULT_OK,intent);
                finish();
            }
        });

    }

    private void initFliterLayout(){
        photoedit_image.setImageBitmap(resultBitmap);
        // Must run before the size of fileName is read, because the loop and nameList lookups
        // depend on the lists this call fills.
        PhotoEditProUtil.initAcvArray(mContext);
        photoedit_fliter_layout.removeAllViews();
        // Clearing the masks together with the child views keeps list positions equal to filter
        // indices.
        fliterMasks.clear();
        int length=PhotoEditProUtil.fileName.size();
        for(int i=0;i<length;i++){
            addFliterLayout(i);
        }
        DialogUtil.dismissProgress();
    }

    private void addFliterLayout(final int index){
        final String fileName=PhotoEditProUtil.fileName.get(index);
        String name=PhotoEditProUtil.nameList.get(index);

        View fliterRl=mLayoutInflater.inflate(R.layout.photoedit_detail2_fliter_item,null);
        ImageView iconIv=fliterRl.findViewById(R.id.photoedit_fliter_item_iv);
        TextView nameTv=fliterRl.findViewById(R.id.photoedit_fliter_item_tv);
        final ImageView fliterMaskIv=fliterRl.findViewById(R.id.photoedit_fliter_item_mask_iv);

        // The icon is the thumbnail passed through this item's filter, computed on the UI thread
        // once for each item.
        iconIv.setImageBitmap(PhotoEditProUtil.getGPUImageBM(mContext,thumbBitmap,fileName));
        nameTv.setText(name);
        LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(Util.toDip(70f),Util.toDip(70f));
        // Only the first item gets a left margin and the initial highlight, which matches
        // lastIndex starting at 0.
        if(index==0){
            lp.leftMargin=Util.toDip(15f);
            ThemeUtil.setImageResource(fliterMaskIv,R.drawable.photoedit_fliter_round_bg);
        }
        lp.rightMargin=Util.toDip(15f);
        lp.gravity=Gravity.CENTER_VERTICAL;
        fliterRl.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View view) {
                // Tapping the item that is already selected does no work.
                if(lastIndex==index)return;
                DialogUtil.showProgress(mContext, getString(R.string.photo_edit_pro_edit_detail2_progress_02),false);
                ThreadPoolUtil.executeCachedThread(new Runnable() {
                    @Override
                    public void run() {
                        // Always filters orBitmap, not the previous result.
                        resultBitmap=PhotoEditProUtil.getGPUImageBM(mContext,orBitmap,fileName);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                photoedit_image.setImageBitmap(resultBitmap);
                                // The old mask is cleared through lastIndex before lastIndex is
                                // updated; in the other order the new highlight would be cleared
                                // instead.
                                ThemeUtil.setImageResource(fliterMasks.get(lastIndex),R.drawable.transparence);
                                ThemeUtil.setImageResource(fliterMaskIv,R.drawable.photoedit_fliter_round_bg);
                                lastIndex=index;
                                DialogUtil.dismissProgress();
                            }
                        });
                    }
                });
            }
        });

        // Added in index order, so fliterMasks.get(index) is this item's mask.
        fliterMasks.add(fliterMaskIv);
        photoedit_fliter_layout.addView(fliterRl,lp);
    }


}
