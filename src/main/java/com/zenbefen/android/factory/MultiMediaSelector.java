/*
 * Lets the user pick images or videos and returns them as an ArrayList<MultiMedia> under
 * EXTRA_RESULT with RESULT_OK. Callers launch it through startSelect or its image and video
 * shortcuts, which use startActivityForResult. onCreate reads the count, mode and type extras and
 * passes them, with the camera switched off, to a MultiMediaSelectorFragment that shows the grid.
 * The fragment reports back through the Callback methods, which keep resultList and the "(n/max)"
 * counter in step. Single selection, a camera shot and the bottom bar end with a result, while the
 * back menu ends with RESULT_CANCELED.
 */
package com.zenbefen.android.factory;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.zenbefen.android.factory.actionbar.HogeActionBar;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.modeditbase.R;
import com.zenbefen.android.factory.tuji.widget.MultiMedia;
import com.zenbefen.android.factory.tuji.widget.MultiMediaEnum;
import com.zenbefen.android.factory.tuji.widget.MultiMediaSelectorFragment;

import java.io.File;
import java.util.ArrayList;

/**
 * 图库选择（可单选、多选，默认最多5张）
 */
public class MultiMediaSelector extends BaseSimpleActivity implements MultiMediaSelectorFragment.Callback, View.OnClickListener {
    public static final String ACTION_PREVIEW_IMG_EDIT = "intent_preview_img_edit";
    public static final String ACTION_PREVIEW_IMG_ADD = "intent_preview_img_add";
    /**
     * Max select count, int
     */
    public static final String EXTRA_SELECT_COUNT = "max_select_count";
    /**
     * Single mode or Multi mode, int, Value only 0 or 1,
     * with 0 is single, 1 is multi.
     */
    public static final String EXTRA_SELECT_MODE = "select_count_mode";

    /**
     * Default selected list
     */
    public static final String EXTRA_DEFAULT_SELECTED_LIST = "default_list";
    /**
     * Single mode
     */
    public static final int MODE_SINGLE = 0;
    /**
     * Multi mode
     */
    public static final int MODE_MULTI = 1;
    /**
     * Selection result, ArrayList<MultiMedia>
     */
    public static final String EXTRA_RESULT = "select_result";

    /**
     * 可选的格式 image or video
     */
    public static final String EXTRA_SELECT_TYPE = "select_type";

    /**
     * Show camera
     */
    public static final String EXTRA_SHOW_CAMERA = "show_camera";

    /**
     * Maximum count shown in the counter, 5 when the caller passes none.
     */
    private int mDefaultCount;
    private int mType = MultiMediaEnum.IMAGE.value();
    /**
     * Shared by every callback; onMediaSelectList can replace it with the fragment's own list.
     */
    private ArrayList<MultiMedia> resultList = new ArrayList<>();
    private TextView tv_count;
    private View layout_bottom;
    /**
     * Makes the title, bottom bar and counter setup in onResume run only on the first resume.
     */
    boolean isInit;

    /**
     * Start a image picker
     */
    public static void startSelectImage(Activity activity, int requestCode, int maxCount, int isMulti) {
        startSelect(activity, requestCode, maxCount, isMulti, MultiMediaEnum.IMAGE);

    }


    public static void startSelectVideo(Activity activity, int requestCode, int maxCount, int isMulti) {
        startSelect(activity, requestCode, maxCount, isMulti, MultiMediaEnum.VIDEO);
    }

    /**
     * isMulti is expected to be MODE_SINGLE or MODE_MULTI; no default selection is passed, so the
     * picker starts empty.
     */
    public static void startSelect(Activity activity, int requestCode, int maxCount, int isMulti, MultiMediaEnum multiMediaEnum) {
        Intent intent = new Intent(activity, MultiMediaSelector.class);
        intent.putExtra(EXTRA_SELECT_COUNT, maxCount);
        intent.putExtra(MultiMediaSelector.EXTRA_SELECT_MODE, isMulti);
        intent.putExtra(MultiMediaSelector.EXTRA_SELECT_TYPE, multiMediaEnum.value());
        // The result comes back in the caller's onActivityResult under the same requestCode.
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View rootView = LayoutInflater.from(this).inflate(R.layout.multi_media_select, null);
        setContentView(rootView);
        layout_bottom = rootView.findViewById(R.id.layout_bottom);
        tv_count = rootView.findViewById(R.id.tv_count);
        Intent intent = getIntent();
        //默认张数
        mDefaultCount = intent.getIntExtra(EXTRA_SELECT_COUNT, 5);
        //默认选择方式（单选、多选）
        int mode = intent.getIntExtra(MultiMediaSelector.EXTRA_SELECT_MODE, MODE_MULTI);
        //默认选择类型（图片、影音）
        mType = intent.getIntExtra(EXTRA_SELECT_TYPE, MultiMediaEnum.IMAGE.value());

        // Forwards the values as the fragment's arguments; the camera is always off, whatever the
        // caller wanted.
        Bundle bundle = new Bundle();
        bundle.putInt(EXTRA_SELECT_COUNT, mDefaultCount);
        bundle.putInt(EXTRA_SELECT_MODE, mode);
        bundle.putInt(EXTRA_SELECT_TYPE, mType);
        bundle.putBoolean(EXTRA_SHOW_CAMERA, false);
        getSupportFragmentManager().beginTransaction()
                .add(R.id.image_grid, Fragment.instantiate(this, MultiMediaSelectorFragment.class.getName(), bundle))
                .commit();
        layout_bottom.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!isInit) {
            isInit = true;
            // Images show the bottom confirm bar and videos hide it; any other type value keeps
            // the layout's default title and bar state.
            if (mType == MultiMediaEnum.IMAGE.value()) {
                actionBar.setTitle(getResources().getString(R.string.title_image));
                layout_bottom.setVisibility(View.VISIBLE);
            } else if (mType == MultiMediaEnum.VIDEO.value()) {
                actionBar.setTitle(getResources().getString(R.string.title_select_video));
                layout_bottom.setVisibility(View.GONE);
            }
            // With nothing picked and the default maximum, this reads "(0/5)".
            tv_count.setText("(" + resultList.size() + "/" + mDefaultCount + ")");
        }
    }

    /**
     * Returns whatever is currently selected, even an empty list, with RESULT_OK.
     */
    public void finishSelect() {
        Intent intent = new Intent();
        intent.putExtra(EXTRA_RESULT, resultList);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void onSingleMediaSelected(MultiMedia path) {
        Intent data = new Intent();
        resultList.add(path);
        data.putExtra(EXTRA_RESULT, resultList);
        data.putExtra("change_path", "true");
        setResult(Activity.RESULT_OK, data);
        finish();
    }

    @Override
    public void onMediaSelected(MultiMedia path) {
        // contains relies on MultiMedia.equals to block duplicates; the maximum is not checked
        // here, so with 2 picked and a maximum of 5 a new pick shows "(3/5)".
        if (!resultList.contains(path)) {
            resultList.add(path);
        }
        tv_count.setText("(" + resultList.size() + "/" + mDefaultCount + ")");
    }

    @Override
    public void onMediaUnselected(MultiMedia path) {
        // Removing an unselected item changes nothing, but the counter is refreshed anyway.
        if (resultList.contains(path)) {
            resultList.remove(path);
        }
        tv_count.setText("(" + resultList.size() + "/" + mDefaultCount + ")");
    }

    @Override
    public void onCameraShot(File imageFile) {
        // A null file is ignored and the activity stays open; otherwise the shot becomes an IMAGE
        // entry from its absolute path, name and the current time, and the activity finishes.
        if (imageFile != null) {
            Intent data = new Intent();
            MultiMedia multiMedia = new MultiMedia(imageFile.getAbsolutePath(), null, imageFile.getName(), System.currentTimeMillis(), null, MultiMediaEnum.IMAGE);
            resultList.add(multiMedia);
            data.putExtra(EXTRA_RESULT, resultList);
            setResult(Activity.RESULT_OK, data);
            finish();
        }
    }

    @Override
    public void onMenuClick(int menuId, View view) {
        // Back returns RESULT_CANCELED with no data, dropping any selection.
        if (menuId == HogeActionBar.BACK) {
            setResult(RESULT_CANCELED);
            finish();
        } else {
            super.onMenuClick(menuId, view);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.layout_bottom) {
            finishSelect();
        }
    }

    @Override
    public void onMediaSelectList(ArrayList<MultiMedia> list) {
        // Adopts the fragment's list as the result and updates the counter; a null list leaves the
        // current selection as it is.
        if (list != null) {
            resultList = list;
            tv_count.setText("(" + resultList.size() + "/" + mDefaultCount + ")");
        }
    }
}
