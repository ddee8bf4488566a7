/*
 * Shows the saved edited image and its formatted file size, with two ways to finish. The resource
 * button forwards the path to the "ResourceSaveFromPhotoEdit" route. The sdcard button shows a
 * success toast, posts "PhotoEditPro_close" so the editor fragment closes too, and finishes. The
 * path comes from the inherited bundle under Constants.FILE, and a "PhotoEditPro_close_save" event
 * also finishes the screen.
 */
package com.zenbefen.android.factory;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenbefen.android.factory.actionbar.HogeActionBar;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.constants.Constants;
import com.zenbefen.android.factory.modphotoedit.R;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.util.KeyboardUtils;
import com.zenbefen.android.util.LogUtil;
import com.zenbefen.android.util.file.FileSizeHelper;
import com.makeramen.roundedimageview.RoundedImageView;

import java.io.File;

public class PhotoEditProSaveActivity extends BaseSimpleActivity {


    private RoundedImageView photoedit_save_image;
    private TextView photoedit_save_size;
    private ImageView photoedit_save_resource;
    private ImageView photoedit_save_sdcard;

    private String save_path;
    /**
     * Stays 0 when the file size cannot be read, so the label then shows the formatted zero.
     */
    private long size;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photoedit_save_main);

        EventUtil.getInstance().register(this);
        save_path = bundle.getString(Constants.FILE);
        // A failure to measure the file is only logged; the screen still opens with the image.
        try {
            FileSizeHelper fileSizeHelper = new FileSizeHelper();
            size = fileSizeHelper.getFileSizes(new File(save_path));
        } catch (Exception e) {
            e.printStackTrace();
        }
        LogUtil.e(save_path);
        // Views are looked up first because setListener attaches handlers to the buttons found
        // there.
        bindViews();
        setListener();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onMenuClick(int id, View view) {
        switch (id) {
            case HogeActionBar.BACK:
                KeyboardUtils.hideSoftInput(view);
                finish();
                break;
            default:
                super.onMenuClick(id, view);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes every sticky event held by EventUtil, not only the ones used here, before
        // unregistering.
        EventUtil.getInstance().removeAllSticky();
        EventUtil.getInstance().unregister(this);
    }

    @Override
    public void onEventMainThread(EventBean event) {
        super.onEventMainThread(event);
        if (event != null) {
            if (TextUtils.equals("PhotoEditPro_close_save", event.action)) {
                finish();
            }

        }
    }

    @Override
    public void goBack() {
        super.goBack();
    }

    private void setListener() {
        photoedit_save_resource.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString(Constants.FILE, save_path);
                Go2Util.goTo(mContext, Go2Util.join("photoedit", "ResourceSaveFromPhotoEdit", null), null, null, bundle);
            }
        });

        photoedit_save_sdcard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showToast(getString(R.string.save_success));
                // The editor fragment listens for this action and calls goBack, so the editor and
                // this screen close together.
                EventUtil.getInstance().post("PhotoEditPro_close", "PhotoEditPro_close", "");
                finish();
            }
        });
    }

    private void bindViews() {
        photoedit_save_image = findViewById(R.id.photoedit_save_image);
        photoedit_save_size = findViewById(R.id.photoedit_save_size);
        photoedit_save_resource = findViewById(R.id.photoedit_save_resource);
        photoedit_save_sdcard = findViewById(R.id.photoedit_save_sdcard);

        ImageLoaderUtil.loadingImg(mContext, new File(save_path), photoedit_save_image, R.drawable.default_logo_50);
        // The byte count read in onCreate is formatted by FormetFileSize and shown after the "大小："
        // label.
        photoedit_save_size.setText("大小：" + new FileSizeHelper().FormetFileSize(size));
    }

}
