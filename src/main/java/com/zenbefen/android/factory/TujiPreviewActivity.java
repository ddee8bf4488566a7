/*
 * Shows the pictures passed in the "pics" extra as swipeable full-screen pages, starting at the
 * "position" extra, with delete, brief-edit and image-edit actions shown only when the "edit"
 * extra is true. Deleting removes the item from picList, and a non-local picture also has its pic
 * id recorded in delItems. setIntentResult packs both lists into the activity result and runs on a
 * photo tap, on the back key and after each deletion. Brief and image edits open another screen
 * through Go2Util, and the new value comes back as an EventBean in onEventMainThread. That handler
 * writes into the item at currentPos and refreshes the pager. onPageSelected keeps currentPos up
 * to date, and the click handlers and event handler all rely on it.
 */
package com.zenbefen.android.factory;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.constants.Constants;
import com.zenbefen.android.factory.modtujiedit.R;
import com.zenbefen.android.factory.ui.TujiEditPicItem;
import com.zenbefen.android.factory.ui.views.viewpager.PhotoViewPager;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.DialogUtil;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.widget.fimg.zoom.PhotoView;
import com.zenbefen.android.widget.fimg.zoom.PhotoViewAttacher;

import java.util.ArrayList;

public class TujiPreviewActivity extends BaseSimpleActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {
    PhotoViewPager viewpager;
    PreviewPagerAdapter adapter;
    private TextView tv_brief;
    private LinearLayout tv_delete;
    private LinearLayout tv_editbrief;
    private LinearLayout tv_edit_edit;
    private LinearLayout tuji_action_layout;

    /**
     * Cached size of picList, set in onCreate and again after each deletion that leaves pictures.
     */
    private int count;
    private ArrayList<TujiEditPicItem> picList = new ArrayList<>();
    /**
     * Pic ids of deleted non-local pictures, returned to the caller in the "delitems" extra; local
     * pictures never get an entry here.
     */
    private ArrayList<String> delItems = new ArrayList<>();
    /**
     * Index of the page last reported by onPageSelected, used by clicks and events to choose which
     * item to change.
     */
    private int currentPos = 0;
    private int initPosition = 0;
    private boolean isEdit;
    public static final int REQUEST_CODE_EDITCRIEF = 10009;

    @Override
    protected void initActionBar() {
        super.initActionBar();
        actionBar.hideDivider();
        actionBar.setBackgroundColor(Color.parseColor("#0f0f0f"));
        actionBar.setTitleColor(Color.WHITE);
        actionBar.hideLeftMenu();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.preview_tuji);
        // Registration lets onEventMainThread receive the results of the brief and image edit
        // screens; onDestroy undoes it.
        EventUtil.getInstance().register(this);
        tv_brief = findViewById(R.id.tv_brief);
        // Lets a long brief scroll inside its text view.
        tv_brief.setMovementMethod(ScrollingMovementMethod.getInstance());
        tuji_action_layout = findViewById(R.id.tuji_action_layout);
        viewpager = findViewById(R.id.viewpager);
        tv_delete = findViewById(R.id.tv_delete);
        tv_editbrief = findViewById(R.id.tv_editbrief);
        tv_edit_edit = findViewById(R.id.tv_edit_edit);
        tv_delete.setOnClickListener(this);
        tv_editbrief.setOnClickListener(this);
        tv_edit_edit.setOnClickListener(this);

        viewpager.setOnPageChangeListener(this);
        initPosition = getIntent().getIntExtra("position", 0);
        isEdit = getIntent().getBooleanExtra("edit", false);
        // Unchecked cast: the extra must be an ArrayList of TujiEditPicItem or absent; a null or
        // empty list is replaced by a new empty list below.
        picList = (ArrayList<TujiEditPicItem>) getIntent().getSerializableExtra("pics");
        tuji_action_layout.setVisibility(isEdit ? View.VISIBLE : View.GONE);
        if (picList == null || picList.size() == 0) {
            picList = new ArrayList<>();
        }
        count = picList.size();
        // With no pictures the method returns before setbrief, which would otherwise throw on
        // picList.get(0), and no adapter is attached.
        if (count == 0) {
            return;
        }
        adapter = new PreviewPagerAdapter(this);
        viewpager.setAdapter(adapter);
        // An out-of-range position is ignored and the pager stays on page 0; for example, position
        // 5 with 3 pictures shows page 0.
        if (initPosition >= 0 && initPosition < count) {
            viewpager.setCurrentItem(initPosition);
        }
        // Titles are 1-based, so index 0 shows "图片1".
        actionBar.setTitle("图片" + (currentPos + 1));
        setbrief();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        actionBar.setTitle("图片" + (position + 1));
        currentPos = position;
        setbrief();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Delete and brief-edit are disabled while the pager is dragging or settling and
        // re-enabled once it is idle.
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            tv_delete.setEnabled(true);
            tv_editbrief.setEnabled(true);
        } else {
            tv_delete.setEnabled(false);
            tv_editbrief.setEnabled(false);
        }
    }

    /**
     * Reads the pager's current item, not currentPos. An empty description hides the text view;
     * the edit button shows for a local picture only.
     */
    public void setbrief() {
        String brief = picList.get(viewpager.getCurrentItem()).getDes();
        tv_edit_edit.setVisibility(picList.get(viewpager.getCurrentItem()).isLocal() ? View.VISIBLE : View.GONE);
        if (Util.isEmpty(brief)) {
            tv_brief.setVisibility(View.GONE);
        } else {
            tv_brief.setText(brief);
            tv_brief.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Reads picList directly, so deletions and edits appear after notifyDataSetChanged without
     * copying data into the adapter.
     */
    private class PreviewPagerAdapter extends PagerAdapter {
        private Context mContext;
        private int mChildCount = 0;

        public PreviewPagerAdapter(Context context) {
            mContext = context;
        }

        @Override
        public int getCount() {
            return picList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view.equals(object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each page is inflated fresh, with no view reuse between pages.
            View view = View.inflate(TujiPreviewActivity.this, R.layout.preview_view_item_pic, null);
            PhotoView iv_pic = view.findViewById(R.id.item_iv_pic);
            final View view_loader = view.findViewById(R.id.view_loader);
            view.findViewById(R.id.view_loader).setVisibility(View.VISIBLE);

            // Tapping the photo stores the current result and closes the preview.
            iv_pic.setOnPhotoTapListener(
                    new PhotoViewAttacher.OnPhotoTapListener() {

                        @Override
                        public void onPhotoTap(View view, float x, float y) {
                            setIntentResult();
                            finish();
                        }
                    });

            TujiEditPicItem item = picList.get(position);
            if (item != null) {
                try {
                    // Local pictures load from their file path, others from their uri; the loader
                    // view is hidden in both cases, and a load error is only printed.
                    if (item.isLocal()) {
                        view_loader.setVisibility(View.GONE);
                        ImageLoaderUtil.loadingImg(mContext, item.getLocalPath(), iv_pic, R.drawable.default_logo_50);
                    } else {
                        view_loader.setVisibility(View.GONE);
                        ImageLoaderUtil.loadingImg(mContext, item.getUri(), iv_pic, R.drawable.default_logo_50);
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
            // The page is added at index 0 and returned so isViewFromObject can match it by
            // equality.
            container.addView(view, 0);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
            System.gc();
        }

        @Override
        public void notifyDataSetChanged() {
            // Arms getItemPosition with the current count; with 3 pictures, the next 3 calls
            // return POSITION_NONE and later calls fall back to the default.
            this.mChildCount = getCount();
            super.notifyDataSetChanged();
        }

        // After a data change, report every page as gone so the pager rebuilds them
        @Override
        public int getItemPosition(Object object) {
            if (mChildCount > 0) {
                mChildCount--;
                return POSITION_NONE;
            }
            return super.getItemPosition(object);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_delete) {
            DialogUtil.showCustomDialog(mContext, "",
                    "确认删除这张图片?", "确认", new DialogUtil.OnDialogClickListener() {

                        @Override
                        public void onClick() {
                            // Reads the item before removing it so the listener and delItems still
                            // get it.
                            TujiEditPicItem item = picList.get(currentPos);
                            if (item.isLocal() == false) {
                                delItems.add(item.getPic_id());
                            }
                            picList.remove(currentPos);
                            if (mOnImageDeleteListener != null) {
                                // The listener gets the index the item held before removal.
                                mOnImageDeleteListener.onPreviewImageDelete(currentPos, item);
                            }
                            // Setting the result right away means any later way of closing returns
                            // the shortened list.
                            setIntentResult();
                            // If pictures remain, the pager rebuilds its pages and setbrief shows
                            // the page it now sits on; removing the last picture closes the
                            // activity with the result already set.
                            if (picList.size() > 0) {
                                adapter.notifyDataSetChanged();
                                count = adapter.getCount();
                                setbrief();
                            } else {
                                finish();
                            }
                        }
                    }, true, "取消", new DialogUtil.OnDialogClickListener() {

                        @Override
                        public void onClick() {
                        }
                    }, 0);
        } else if (v.getId() == R.id.tv_editbrief) {
            final String oldBrief = picList.get(currentPos).getDes();
            Bundle bundle = new Bundle();
            // The action string matches the one onEventMainThread handles, so the returned brief
            // is written into the item at currentPos.
            bundle.putString(Constants.Title, oldBrief);
            bundle.putString(Constants.ACTION, "UPLOAD_TUJI_PIC_BRIEF");
            Go2Util.startDetailActivity(mContext, sign, "TujiPicItemBrief", null, bundle);

        } else if (v.getId() == R.id.tv_edit_edit) {
            Bundle bundle = new Bundle();
            String currentpath = picList.get(currentPos).getLocalPath();
            bundle.putString(Constants.ACTION, Constants.ACTION_EDIT_PRO);
            String img_uri=picList.get(currentPos).getUri();
            bundle.putString("img_uri",img_uri);
            // The local path is preferred as the file to edit, and the uri is used when the path
            // is empty; the uri is always sent as "img_uri" as well.
            if (!TextUtils.isEmpty(currentpath))
                bundle.putString(Constants.FILE, currentpath);
            else
                bundle.putString(Constants.FILE, img_uri);

            Go2Util.startDetailActivity(mContext, sign, "TujiPicItemEdit", null, bundle);
        }
    }

    /**
     * Each call replaces the previous result with the whole current list under "pics" and the
     * deleted ids under "delitems".
     */
    public void setIntentResult() {
        Intent data = new Intent();
        data.putExtra("pics", picList);
        data.putStringArrayListExtra("delitems", delItems);
        setResult(RESULT_OK, data);
    }

    @Override
    public void right2Left() {

    }

    @Override
    public void left2Right() {

    }

    /**
     * Optional; deletion checks it for null before calling it.
     */
    OnImageDeleteListener mOnImageDeleteListener;

    public void setOnImageDeleteListener(
            OnImageDeleteListener mOnImageDeleteListener) {
        this.mOnImageDeleteListener = mOnImageDeleteListener;
    }

    public interface OnImageDeleteListener {
        public void onPreviewImageDelete(int current, TujiEditPicItem item);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The result is set before super handles the key, so pressing back also returns the
        // current list.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setIntentResult();
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void onEventMainThread(EventBean eventBean) {
        super.onEventMainThread(eventBean);
        if (eventBean != null) {
            if (TextUtils.equals(eventBean.action, "UPLOAD_TUJI_PIC_BRIEF")) {
                // The event object must be a String; it becomes the brief of the item at
                // currentPos.
                String brief = (String) eventBean.object;
                picList.get(currentPos).setDes(brief);
                setbrief();
                adapter.notifyDataSetChanged();
            } else if (TextUtils.equals(eventBean.action, Constants.ACTION_EDIT_PRO)) {
                String path = (String) eventBean.object;
                TujiEditPicItem mTujiEditPicItem = picList.get(currentPos);
                // Both branches store the new path, and a remote picture is marked local. After
                // that it loads from the path, shows the edit button, and is no longer added to
                // delItems on deletion.
                if (mTujiEditPicItem.isLocal()) {
                    mTujiEditPicItem.setLocalPath(path);
                } else {
                    mTujiEditPicItem.setLocal(true);
                    mTujiEditPicItem.setLocalPath(path);
                }

                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventUtil.getInstance().unregister(this);
    }
}
