/*
 * Loads one image, either passed in through the fragment arguments or chosen in the media picker,
 * shows it scaled in the image view, and can stamp sign-in text on it. Five tool activities each
 * get the current image path and return a new file, which replaces the working copy. The field
 * imag_path is the shared state: it is set from the arguments or the picker, rewritten by
 * compressed, SaveBitmap and each tool result, and read by every tool button and by save. Loading
 * waits until the image view has a width: a Timer posts message 1 each second to the handler,
 * which stops the timer and runs compressed once the width is non-zero. Saving renames the working
 * file to a timestamped name, then either posts an "editPro" event and closes, or opens the save
 * screen.
 */
package com.zenbefen.android.factory;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jarlen.photoedit.operate.OperateUtils;

import com.guoxiaoxing.phoenix.core.model.MediaEntity;
import com.zenbefen.android.factory.actionbar.HogeActionBar;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.constants.Constants;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modphotoedit.R;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.WaterMarkUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.MediaSelectorUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.util.KeyboardUtils;
import com.zenbefen.android.util.LogUtil;
import com.zenbefen.android.util.ResourceUtils;
import com.zenbefen.android.util.file.FileHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class PhotoEditProFragment extends BaseSimpleFragment {

    /**
     * Base name of the working file written after each tool result, so every result overwrites
     * Variable.IMAGE_EDIT + "PhotoEditTmp.jpg".
     */
    private final static String TMP_NAME = "PhotoEditTmp";
    private MediaSelectorUtil mediaSelectorUtil;

    public TextView photoedit_edit, photoedit_fliter, photoedit_layer;
    private TextView photoEditMosaic, photoEditWaterMark;
    public ImageView photoedit_image;
    /**
     * Read only in compressed, so the watermark is drawn once on the first load and not again
     * after a tool result.
     */
    private boolean needWaterMark = false;
    private String imag_path = null;
    /**
     * Decides what saving does: true posts the path back by event, false opens the save screen.
     */
    private boolean edit = false;
    /**
     * Sent back as the action of the "editPro" event when saving in edit mode.
     */
    private String action = "";
    /**
     * The four sign-in strings are drawn by addWaterMark; name and place are optional and skipped
     * when empty, while time and date are always drawn.
     */
    private String signInTime = "";
    private String signInDate = "";
    private String signInName = "";
    private String signInPlace = "";
    /**
     * Request codes of the five tool activities; onActivityResult handles their results alike.
     */
    private static final int PHOTO_CROP_WITH_DATA = 3000;
    private static final int PHOTO_FLITER_WITH_DATA = 3001;
    private static final int PHOTO_LAYOUT_WITH_DATA = 3002;
    private static final int PHOTO_MOSAIC_WITH_DATA = 3003;
    private static final int PHOTO_WATERMAKR_WITH_DATA = 3004;
    private TextView save_image;
    private OperateUtils operateUtils;


    @Override
    protected View getContentView(LayoutInflater inflater) {
        super.getContentView(inflater);
        mContentView = inflater.inflate(R.layout.photoedit_main_layout, null);
        photoedit_image = mContentView.findViewById(R.id.photoedit_image);
        photoedit_edit = mContentView.findViewById(R.id.photoedit_edit);
        photoedit_fliter = mContentView.findViewById(R.id.photoedit_fliter);
        photoedit_layer = mContentView.findViewById(R.id.photoedit_layer);
        photoEditMosaic = mContentView.findViewById(R.id.photoedit_mosaic);
        photoEditWaterMark = mContentView.findViewById(R.id.photoedit_watermark);
        ResourceUtils.setCompoundDrawables(photoedit_edit, Util.toDip(20), Util.toDip(20), 1);
        ResourceUtils.setCompoundDrawables(photoedit_fliter, Util.toDip(22), Util.toDip(22), 1);
        ResourceUtils.setCompoundDrawables(photoedit_layer, Util.toDip(22), Util.toDip(22), 1);
        ResourceUtils.setCompoundDrawables(photoEditMosaic, Util.toDip(22), Util.toDip(22), 1);
        ResourceUtils.setCompoundDrawables(photoEditWaterMark, Util.toDip(22), Util.toDip(22), 1);

        // The working directory must exist before compressed or SaveBitmap write into it.
        File tmp_dir = new File(Variable.IMAGE_EDIT);
        if (!tmp_dir.exists()) {
            tmp_dir.mkdirs();
        }

        imag_path = getArguments().getString(Constants.FILE);
        edit = getArguments().getBoolean(Constants.EDIT);
        action = getArguments().getString(Constants.ACTION);
        needWaterMark = getArguments().getBoolean("WATER_MARK");
        signInTime = getArguments().getString("SIGNIN_TIME");
        signInDate = getArguments().getString("SIGNIN_DATE");
        signInName = getArguments().getString("SIGNIN_NAME");
        signInPlace = getArguments().getString("SIGNIN_PLACE");
        // Both helpers cast mContext to Activity, so the fragment must be attached with an
        // Activity context.
        mediaSelectorUtil = new MediaSelectorUtil.Builder().with((Activity) mContext).build();
        operateUtils = new OperateUtils((Activity) mContext);

        // With no path, the picker opens and its result comes back in onActivityResult under
        // MediaSelectorUtil.REQUEST_CODE.
        if (TextUtils.isEmpty(imag_path)) {
            choicePhotoWrapper();
        } else {
            // A path handed in by the caller always means edit mode, whatever Constants.EDIT said,
            // so the result goes back by event.
            edit = true;
            //控件宽度尚未确定时，定时等待其宽度
            if (photoedit_image.getWidth() == 0){
                // Waits 10 ms, then polls every 1000 ms; the handler cancels the timer once the
                // view has a width.
                timer.schedule(task, 10, 1000);
            }else {
                // The view is already laid out, so the image loads at once.
                compressed();
            }
        }

        setListener();
        // Registering lets the "PhotoEditPro_close" event from the save screen close this editor.
        EventUtil.getInstance().register(this);
        return mContentView;
    }

    /**
     * Each button hands the current imag_path to its tool under the extra "imag_path" and waits
     * for the result under its own request code; clicks do nothing until an image has been loaded.
     */
    private void setListener() {
        photoedit_edit.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                if (TextUtils.isEmpty(imag_path)) {
                    return;
                }
                Intent callCropIntent = new Intent(mContext, PhotoEditProDetail1Activity.class);
                callCropIntent.putExtra("imag_path", imag_path);
                startActivityForResult(callCropIntent, PHOTO_CROP_WITH_DATA);
            }
        });

        photoedit_fliter.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                if (TextUtils.isEmpty(imag_path)) {
                    return;
                }
                Intent callFliterIntent = new Intent(mContext, PhotoEditProDetail2Activity.class);
                callFliterIntent.putExtra("imag_path", imag_path);
                startActivityForResult(callFliterIntent, PHOTO_FLITER_WITH_DATA);
            }
        });

        photoedit_layer.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                if (TextUtils.isEmpty(imag_path)) {
                    return;
                }
                Intent callLayoutIntent = new Intent(mContext, PhotoEditProDetail3Activity.class);
                callLayoutIntent.putExtra("imag_path", imag_path);
                startActivityForResult(callLayoutIntent, PHOTO_LAYOUT_WITH_DATA);
            }
        });
        photoEditMosaic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(imag_path)) {
                    return;
                }
                Intent callMosaicIntent = new Intent(mContext, PhotoEditProDetail4Activity.class);
                callMosaicIntent.putExtra("imag_path", imag_path);
                startActivityForResult(callMosaicIntent, PHOTO_MOSAIC_WITH_DATA);
            }
        });
        photoEditWaterMark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(imag_path)) {
                    return;
                }
                Intent callWaterMarkIntent = new Intent(mContext, PhotoEditProDetail5Activity.class);
                callWaterMarkIntent.putExtra("imag_path", imag_path);
                startActivityForResult(callWaterMarkIntent, PHOTO_WATERMAKR_WITH_DATA);
            }
        });
    }

    private void choicePhotoWrapper() {
        // Allows one photo and starts with no preselected items.
        mediaSelectorUtil.pickMultiplePhoto(1, new ArrayList<MediaEntity>(), true);
    }


    @Override
    protected void initActionBar() {
        super.initActionBar();
        actionBar.setBackgroundColor(0xFF333333);
        actionBar.hideDivider();

        TextView back = new TextView(mContext);
        back.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        back.setText(ResourceUtils.getString(R.string.app_back));
        back.setTextColor(getResources().getColor(R.color.white));
        back.setTextSize(15);
        back.setGravity(Gravity.CENTER);
        back.setCompoundDrawables(getResources().getDrawable(R.drawable.photoedit_back), null, null, null);
        ResourceUtils.setCompoundDrawables(back, Util.toDip(20), Util.toDip(20), 0);
        back.setPadding(Util.dip2px(5), 0, 0, 0);
        actionBar.setBackView(back);

        save_image = new TextView(mContext);
        save_image.setTextColor(getResources().getColor(R.color.white));
        save_image.setText(getString(R.string.save));
        save_image.setTextSize(15);
        save_image.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams btnParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, Util.toDip(45));
        btnParams.setMargins(0, 0, Util.toDip(15), 0);
        save_image.setLayoutParams(btnParams);
        actionBar.addMenu(102, save_image);
    }

    @Override
    public void onMenuClick(int id, View view) {
        // Hides the keyboard before going back, saving or handing the click to the base class.
        KeyboardUtils.hideSoftInput(view);
        switch (id) {
            case HogeActionBar.BACK:
                goBack();
                break;
            case 102:
                saveImageToDMIC();
                break;
            default:
                super.onMenuClick(id, view);
                break;
        }
    }

    @Override
    public void onEventMainThread(EventBean event) {
        super.onEventMainThread(event);
        if (event != null) {
            if (TextUtils.equals("PhotoEditPro_close", event.action)) {
                goBack();
            }

        }
    }

    /**
     * Gives the working file a unique name so later edits, which write the fixed tmp names, do not
     * overwrite a saved result. For example, the working file PhotoEditTmp.jpg becomes
     * Variable.IMAGE_EDIT + "<millis>.jpg". Paths here are built by string concatenation, so
     * Variable.IMAGE_EDIT must end with a separator.
     */
    private void saveImageToDMIC() {
        String image_name = System.currentTimeMillis() + ".jpg";
        File tmp_file = new File(imag_path);
        // When the rename fails, the file stays where it is and imag_path keeps pointing at it.
        if (tmp_file.renameTo(new File(Variable.IMAGE_EDIT, image_name))) {
            FileHelper.deleteFile(tmp_file);
            imag_path = Variable.IMAGE_EDIT + image_name;
        }
        if (edit) {
            // Edit mode: the caller gets the saved path with its action, and the editor closes.
            EventUtil.getInstance().post("editPro", action, imag_path);
            goBack();
        } else {
            // Otherwise the path goes to the save screen under Constants.FILE, where the save
            // activity reads it.
            Bundle bundle = new Bundle();
            bundle.putString(Constants.FILE, imag_path);
            Go2Util.goTo(mContext, Go2Util.join("PhotoEditPro", "PhotoEditProSave", null), null, null, bundle);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        Bitmap bitmap;
        switch (requestCode) {
            // The picker result arrives under MediaSelectorUtil.REQUEST_CODE. A null or empty
            // selection closes the editor.
            case MediaSelectorUtil.REQUEST_CODE:
                List<MediaEntity> medias = MediaSelectorUtil.getResult(intent);
                if (medias == null || medias.size() == 0) {
                    goBack();
                    return;
                }
                if (medias != null && medias.size() > 0) {
                    // Only the first entry is used, which matches the picker's limit of one photo.
                    imag_path = medias.get(0).getLocalPath();
                    //控件宽度尚未确定时，定时等待其宽度
                    if (photoedit_image.getWidth() == 0){
                        timer.schedule(task, 10, 1000);
                    }else {
                        compressed();
                    }
                }
                break;
            case PHOTO_CROP_WITH_DATA:
            case PHOTO_FLITER_WITH_DATA:
            case PHOTO_LAYOUT_WITH_DATA:
            case PHOTO_MOSAIC_WITH_DATA:
            case PHOTO_WATERMAKR_WITH_DATA:
                // A cancelled tool, a null intent or a missing "imag_path" extra leaves the
                // current image and path unchanged.
                if (intent == null) {
                    return;
                }
                String temoName = intent.getStringExtra("imag_path");
                if (TextUtils.isEmpty(temoName)) {
                    return;
                }
                // The bitmap is decoded into memory before the tool's file is deleted, so deleting
                // it loses nothing.
                bitmap = BitmapFactory.decodeFile(temoName);
                photoedit_image.setImageBitmap(bitmap);
                FileHelper.deleteFile(new File(temoName));
                // The tool's output is rewritten as Variable.IMAGE_EDIT + "PhotoEditTmp.jpg", and
                // that path becomes the input for the next tool.
                imag_path = SaveBitmap(bitmap, TMP_NAME);
                LogUtil.e("temoName : " + imag_path);
                break;
            default:
                break;
        }

    }

    /**
     * 判断加载图片的大小
     **/
    private void compressed() {
        Bitmap bitmap = operateUtils.compressionFiller(imag_path, photoedit_image);
        if (needWaterMark && bitmap != null)
            bitmap = addWaterMark(bitmap);
        if (bitmap != null) {
            photoedit_image.setImageBitmap(bitmap);
            imag_path = SaveBitmap(bitmap, "photoedit_tmp");
        }
    }

    /**
     * Each step takes the bitmap returned by the step before and adds one layer: a top mask and a
     * bottom mask, both scaled to the image width and 70 dp high, the time (30 dp text) and date
     * (12 dp) at the top left, the optional name and place lines at the bottom right with their
     * icons, and a line at the top left.
     */
    private Bitmap addWaterMark(Bitmap original) {

        Bitmap topLeftMask = WaterMarkUtil.createWaterMarkLeftTop(original, WaterMarkUtil.scaleWithWH(BitmapFactory.decodeResource(getResources(), R.drawable.watermark_mask2), original.getWidth(), Util.dip2px(70)), 0, 0);

        Bitmap bottomLeftMask = WaterMarkUtil.createWaterMarkLeftBottom(topLeftMask, WaterMarkUtil.scaleWithWH(BitmapFactory.decodeResource(getResources(), R.drawable.watermark_mask1), topLeftMask.getWidth(), Util.dip2px(70)), 0, 0);

        Bitmap timeText = WaterMarkUtil.drawTextToLeftTop(bottomLeftMask, signInTime, Util.dip2px(30), Color.WHITE, Util.dip2px(29), Util.dip2px(10));

        Bitmap dateText = WaterMarkUtil.drawTextToLeftTop(timeText, signInDate, Util.dip2px(12), Color.WHITE, Util.dip2px(29), Util.dip2px(40));


        Bitmap nameIcon = WaterMarkUtil.scaleWithWH(BitmapFactory.decodeResource(getResources(), R.drawable.watermark_name), Util.dip2px(12), Util.dip2px(12));

        Bitmap nameText = null;

        // An empty name skips both the text and its icon, and dealText falls back to dateText, so
        // the chain continues from the date layer.
        if (!TextUtils.isEmpty(signInName)) {
            nameText = WaterMarkUtil.drawTextToRightBottom(dateText, signInName, Util.dip2px(12), Color.WHITE, Util.dip2px(15), Util.dip2px(35));
        }

        Bitmap dealText = null;
        if (!TextUtils.isEmpty(signInName)) {
            // The icon offset is the measured width of the name at 12 dp plus 17 dp, so the icon
            // position moves with the length of the text.
            dealText = WaterMarkUtil.createWaterMarkRightBottom(nameText, nameIcon, WaterMarkUtil.getTextRect(signInName, Util.dip2px(12)).width() + Util.dip2px(17), Util.dip2px(33));
        } else {
            dealText = dateText;
        }

        Bitmap placeIcon = WaterMarkUtil.scaleWithWH(BitmapFactory.decodeResource(getResources(), R.drawable.watermark_place), Util.dip2px(12), Util.dip2px(12));
        Bitmap placeText = null;
        // Works like the name line, 20 dp lower on the same side; an empty place passes dealText
        // through unchanged.
        if (!TextUtils.isEmpty(signInPlace)) {
            placeText = WaterMarkUtil.drawTextToRightBottom(dealText, signInPlace, Util.dip2px(12), Color.WHITE, Util.dip2px(15), Util.dip2px(15));
        }
        Bitmap dealPlaceText = null;
        if (!TextUtils.isEmpty(signInPlace)) {
            dealPlaceText = WaterMarkUtil.createWaterMarkRightBottom(placeText, placeIcon, WaterMarkUtil.getTextRect(signInPlace, Util.dip2px(12)).width() + Util.dip2px(17), Util.dip2px(13));
        } else {
            dealPlaceText = dealText;
        }

        Bitmap lineImg = WaterMarkUtil.drawLineToLeftTop(dealPlaceText, Color.WHITE, Util.dip2px(2), Util.dip2px(40), Util.dip2px(15), Util.dip2px(11));

        return lineImg;
    }


    /**
     * Writes the bitmap as a JPEG at quality 90 to Variable.IMAGE_EDIT + name + ".jpg", replacing
     * any file with that name. For example, name "photoedit_tmp" gives "photoedit_tmp.jpg".
     * Returns the absolute path, or null when opening or writing the file throws an IOException.
     */
    public String SaveBitmap(Bitmap originalBitmap, String name) {
        File dir = new File(Variable.IMAGE_EDIT);
        //判断图片存储路径是否存在，若不存在则创建文件路径
        if (!dir.exists()) {
            dir.mkdir();
        }
        String save_path = Variable.IMAGE_EDIT + name + ".jpg";
        File outFile = new File(save_path);
        try (FileOutputStream fos = new FileOutputStream(outFile)) {
            if (originalBitmap.compress(Bitmap.CompressFormat.JPEG,
                    90, fos)) {
                fos.flush();
            }
            return outFile.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventUtil.getInstance().unregister(this);
        // Cancelling stops any poll still running, so no more ticks reach the handler after the
        // view is destroyed.
        timer.cancel();
    }

    /**
     * 消息机制处理线程
     **/
    final Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    //如果控件容器宽度不为0 则停止定时器并执行图片压缩操作
                    if (photoedit_image.getWidth() != 0) {
                        // The timer is cancelled before loading, so a later tick cannot load the
                        // image a second time.
                        timer.cancel();
                        compressed();
                    }
                    break;
            }
        }
    };
    //线程定时器
    private Timer timer = new Timer();
    //线程任务
    private TimerTask task = new TimerTask() {
        @Override
        public void run() {
            Message message = new Message();
            message.what = 1;
            myHandler.sendMessage(message);
        }
    };
}
