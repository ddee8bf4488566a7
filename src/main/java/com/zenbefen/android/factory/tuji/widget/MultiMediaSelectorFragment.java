/*
 * Lets the user pick images or videos from the device media store in a four-column grid,
 * optionally with a leading camera cell, and hands the choice back to the host activity through
 * Callback. The activity-scoped loader queries the content URI for the configured media type,
 * newest first. MediaParseHelper parses each delivered cursor off the UI thread into media items
 * and, on the first parse only, into per-folder groups that feed the folder popup. Picking a
 * folder swaps the grid data directly, while picking the first entry restarts the all-media
 * loader. Camera capture writes to a temporary file that is reported on success and deleted
 * otherwise.
 */
package com.zenbefen.android.factory.tuji.widget;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListPopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import com.zenbefen.android.factory.modeditbase.R;
import com.zenbefen.android.util.bitmap.BitmapCompressUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Must be attached to an activity that implements Callback, and its arguments must be set before
 * the view is created, because onViewCreated reads the count, mode, media type and camera flag
 * from them.
 */
public class MultiMediaSelectorFragment extends Fragment {

    private static final String TAG = "MultiImageSelector";

    /**
     * request code for take image with camera
     */
    private static final int REQUEST_CAMERA = 100;

    /**
     * max image size, {@link MultiMediaSelectorFragment#EXTRA_SELECT_COUNT}
     * default select image count
     */
    private int mDesireImageCount;

    public static final String EXTRA_DEFAULT_SELECTED_LIST = "default_result";
    /**
     * Media to mark as selected whenever the grid data is replaced; it is reapplied after each
     * parse and after each folder switch, but only when non-empty.
     */
    private ArrayList<MultiMedia> resultList = new ArrayList<MultiMedia>();

    /**
     * type of media to select, a value of MultiMediaEnum
     */
    private int mType = MultiMediaEnum.IMAGE.value();

    /**
     * photo absolute path
     */
    private File mTmpFile;

    /**
     * mode in multiy mode
     */
    public static final String EXTRA_SELECT_MODE = "select_count_mode";

    /**
     * type in single mode,
     */
    public static final String EXTRA_SELECT_TYPE = "select_type";

    /**
     * max select image size
     */
    public static final String EXTRA_SELECT_COUNT = "max_select_count";

    /**
     * single choice
     */
    public static final int MODE_SINGLE = 0;


    /**
     * multi choice
     */
    public static final int MODE_MULTI = 1;

    /**
     * Progress indicator shown while a cursor is being parsed; it swaps visibility with the grid.
     */
    private ProgressBar view_loader;
    /**
     * Loader ids: LOADER_ALL queries every row of the media type, while LOADER_CATEGORY narrows
     * rows by a path substring taken from the "path" argument.
     */
    private static final int LOADER_ALL = 0;
    private static final int LOADER_CATEGORY = 1;
    /**
     * Request code checked in onActivityResult for a single-pick result that carries a "pics"
     * string list.
     */
    private static final int REQUEST_SINGLE = 102;

    /**
     * 选择单个媒体文件时,是否显示拍照类型
     */
    public static final String EXTRA_SHOW_CAMERA = "show_camera";
    /**
     * Set after the first non-empty parse; later parses then skip folder grouping, so loader
     * restarts do not add rows to the existing groups a second time.
     */
    private boolean hasFolderGened = false;
    /**
     * Read from EXTRA_SHOW_CAMERA, which defaults to true when the argument is absent; it also
     * decides whether the camera cell comes back when the user returns to the all-media entry.
     */
    private boolean mIsShowCamera = false;

    private MultiMediaImageGridAdapter mImageAdapter;
    private MultiMediaFolderAdapter mFolderAdapter;

    /**
     * Created lazily on the first category-button click, so its height can use the grid height
     * measured by then.
     */
    private ListPopupWindow mFolderPopupWindow;

    private TextView mCategoryText;
    private View mPopupAnchorView;

    /**
     * Grid size captured by the first global layout pass; the popup takes five eighths of this
     * height.
     */
    private int mGridHeight;
    private int mGridWidth;
    /**
     * Folder groups built by MediaParseHelper on a background thread and handed to the folder
     * adapter in onPostExecute; rows from a folder already present are appended to it rather than
     * creating a new entry.
     */
    private ArrayList<MultiMediaFolder> mResultFolder = new ArrayList<MultiMediaFolder>();

    // 最新视频、图片缓存存放位置
    private static String mVideoImageFilePath = Environment
            .getExternalStorageDirectory().getPath() + "/VideoImage";

    /**
     * Casts the host to Callback at attach time, so a host that does not implement it fails here
     * with a descriptive ClassCastException instead of at the first selection.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            mCallback = (Callback) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException("The Activity must implement MultiImageSelectorFragment.Callback interface...");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.multi_media_image, container, false);
    }

    @Override
    public void onViewCreated(View rootView, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);
        // getArguments must be non-null here; a missing count or mode reads as 0, and a mode of 0
        // is MODE_SINGLE.
        mDesireImageCount = getArguments().getInt(EXTRA_SELECT_COUNT);

        final int mode = getArguments().getInt(EXTRA_SELECT_MODE);
        mType = getArguments().getInt(EXTRA_SELECT_TYPE);
        mIsShowCamera = getArguments().getBoolean(EXTRA_SHOW_CAMERA, true);

        mImageAdapter = new MultiMediaImageGridAdapter(getActivity(),
                mIsShowCamera);
        // 是否显示选择指示器
        mImageAdapter.showSelectIndicator(mode == MODE_MULTI);

        mPopupAnchorView = rootView.findViewById(R.id.footer);

        mCategoryText = rootView.findViewById(R.id.category_btn);

        // Labels the category button for the all-media view; a type other than image or video
        // keeps the layout's own text.
        if (mType == MultiMediaEnum.IMAGE.value()) {
            mCategoryText.setText(R.string.text_image_all);
        } else if (mType == MultiMediaEnum.VIDEO.value()) {
            mCategoryText.setText(R.string.text_video_all);
        }

        mCategoryText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The popup is built on first use from the grid size that the layout listener
                // recorded.
                if (mFolderPopupWindow == null) {
                    createPopupFolderList(mGridWidth, mGridHeight);
                }

                if (mFolderPopupWindow.isShowing()) {
                    mFolderPopupWindow.dismiss();
                } else {
                    mFolderPopupWindow.show();
                    // Scrolls so the entry just above the selected one is on top; for example, a
                    // selected index of 3 scrolls to 2, while index 0 stays at 0.
                    int index = mFolderAdapter.getSelectIndex();
                    index = index == 0 ? index : index - 1;
                    mFolderPopupWindow.getListView().setSelection(index);
                }
            }
        });

        mGridView = rootView.findViewById(R.id.grid);
        mGridView.setAdapter(mImageAdapter);
        // Sizes the grid once its width is known: four columns separated by 2dp gaps.
        mGridView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
            public void onGlobalLayout() {
                final int width = mGridView.getWidth();
                final int height = mGridView.getHeight();

                mGridWidth = width;
                mGridHeight = height;

                final int desireSize = 4;
                mGridView.setNumColumns(desireSize);

                // Three gaps are removed before dividing by four; for example, a 1080 px grid at
                // density 3 has 6 px gaps, giving (1080 - 18) / 4 = 265 px per item after integer
                // division.
                int itemSize = (width - (int) TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 2,
                        getResources().getDisplayMetrics()) * (desireSize - 1))
                        / desireSize;

                mImageAdapter.setItemSize(itemSize);

                // The listener removes itself after one pass, so later layouts do not resize the
                // items again; older platforms use the older method name.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    mGridView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    mGridView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            }
        });
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // When the camera cell is shown, it occupies position 0 and opens the capture
                // intent instead of selecting.
                if (mImageAdapter.isShowCamera()) {
                    if (i == 0) {
                        showCameraAction();
                    } else {
                        MultiMedia multiMedia = (MultiMedia) adapterView.getAdapter().getItem(i);
                        selectMediaFromGrid(multiMedia, mode);
                    }
                } else {
                    MultiMedia multiMedia = (MultiMedia) adapterView.getAdapter().getItem(i);
                    // 生成缩略图
                    String path = multiMedia.path;
                    // Without the camera cell, a cached video-frame thumbnail is built from the
                    // item's path and stored on it before selection; the cache name is the text
                    // before the first dot, so "clip.v2.mp4" gives "clip".
                    String name = multiMedia.name.split("\\.")[0];
                    multiMedia.setThumb(PathToThumbMedia(path, name));
                    selectMediaFromGrid(multiMedia, mode);
                }
                // Redraws the cells so the selection indicators reflect the tap.
                mImageAdapter.notifyDataSetChanged();
            }
        });

        view_loader = rootView.findViewById(R.id.view_loader);
        mFolderAdapter = new MultiMediaFolderAdapter(getActivity(), mType);
    }

    /**
     * Multi mode passes the item to the grid adapter's selection; single mode hands it straight to
     * the host. Null items and other mode values do nothing.
     */
    private void selectMediaFromGrid(MultiMedia multiMedia, int mode) {
        if (multiMedia != null) {
            if (mode == MODE_MULTI) {
                mImageAdapter.select(multiMedia);
            } else if (mode == MODE_SINGLE) {
                if (mCallback != null) {
                    mCallback.onSingleMediaSelected(multiMedia);
                }
            }
        }
    }

    private GridView mGridView;

    /**
     * Builds the folder popup anchored to the footer, at full width and five eighths of the given
     * height, as a modal list over a white background.
     */
    private void createPopupFolderList(int width, int height) {
        mFolderPopupWindow = new ListPopupWindow(getActivity());
        mFolderPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        mFolderPopupWindow.setAdapter(mFolderAdapter);
        mFolderPopupWindow.setContentWidth(ListPopupWindow.MATCH_PARENT);
        mFolderPopupWindow.setWidth(ListPopupWindow.MATCH_PARENT);
        mFolderPopupWindow.setHeight(height * 5 / 8);
        mFolderPopupWindow.setAnchorView(mPopupAnchorView);
        mFolderPopupWindow.setModal(true);
        mFolderPopupWindow.setHorizontalOffset(0);
        mFolderPopupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, final int i, long l) {
                mFolderAdapter.setSelectIndex(i);
                final int index = i;
                final AdapterView v = adapterView;
                // The dismissal and data swap are posted on the current thread's handler with a
                // 100 ms delay, capturing the tapped position and adapter view in finals.
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        mFolderPopupWindow.dismiss();

                        // Entry 0 is the all-media view: restarting LOADER_ALL re-queries and
                        // re-parses the whole collection, and since hasFolderGened is already
                        // true, the folder list is not rebuilt.
                        if (index == 0) {
                            getActivity().getSupportLoaderManager().restartLoader(
                                    LOADER_ALL, null, mLoaderCallback);
                            if (mType == MultiMediaEnum.IMAGE.value()) {
                                mCategoryText.setText(R.string.text_image_all);
                            } else if (mType == MultiMediaEnum.VIDEO.value()) {
                                mCategoryText.setText(R.string.text_video_all);
                            }

                            // The camera cell returns only if the arguments allowed it.
                            if (mIsShowCamera) {
                                mImageAdapter.setShowCamera(true);
                            } else {
                                mImageAdapter.setShowCamera(false);
                            }
                        } else {
                            // Other entries show the folder's cached media list without a new
                            // query, reapply the default selections and hide the camera cell, so
                            // grid positions map straight to folder items.
                            MultiMediaFolder folder = (MultiMediaFolder) v.getAdapter().getItem(index);
                            if (null != folder) {
                                mImageAdapter.setData(folder.medias);
                                if (resultList != null && resultList.size() > 0) {
                                    mImageAdapter.setDefaultSelected(resultList, false);
                                }
                                mCategoryText.setText(folder.name);
                            }
                            mImageAdapter.setShowCamera(false);
                        }
                        // 滑动到初始位置
                        mGridView.scrollTo(0, 0);
                    }
                }, 100);
            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Uses the activity's loader manager, so the LOADER_ALL loader lives at activity scope;
        // mLoaderCallback reads mType, which onViewCreated has already set by this point.
        getActivity().getSupportLoaderManager().initLoader(LOADER_ALL, null, mLoaderCallback);
    }

    private LoaderManager.LoaderCallbacks<Cursor> mLoaderCallback = new LoaderManager.LoaderCallbacks<Cursor>() {
        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle args) {

            // Projection columns are used by position (0 path, 1 name, 2 date, 3 row id), matching
            // how MediaParseHelper reads them; mType also indexes the content URI table.
            final String[] projection = MultiMediaEnum.getMediaProjection(mType);
            Uri contentUri = MultiMediaEnum.contentUri[mType];

            // Both queries sort by the date column in descending order, so the newest media come
            // first.
            if (id == LOADER_ALL) {
                return new CursorLoader(getActivity(), contentUri, projection,
                        null, null,
                        projection[2] + " DESC");
            } else if (id == LOADER_CATEGORY) {
                // Matches rows whose path column contains the "path" argument anywhere, through a
                // LIKE pattern wrapped in percent signs, so args must be non-null for this id;
                // unknown ids get no loader.
                return new CursorLoader(getActivity(), contentUri,
                        projection, projection[0] + " like '%"
                        + args.getString("path") + "%'", null,
                        projection[2] + " DESC");
            }
            return null;
        }

        @Override
        public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
            // Each delivered cursor hides the grid behind the progress bar and is parsed on a
            // background thread; only a non-empty parse result shows the grid again.
            if (data != null) {
                view_loader.setVisibility(View.VISIBLE);
                mGridView.setVisibility(View.GONE);
                new MediaParseHelper().execute(data);
            }
        }

        @Override
        public void onLoaderReset(Loader<Cursor> loader) {
        }
    };


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful capture reports the temporary file; any other result deletes the file if it
        // exists.
        if (requestCode == REQUEST_CAMERA) {
            if (resultCode == Activity.RESULT_OK) {
                if (mTmpFile != null) {
                    if (mCallback != null) {
                        mCallback.onCameraShot(mTmpFile);
                    }
                }
            } else {
                // delete tmp file
                if (mTmpFile != null && mTmpFile.exists()) {
                    mTmpFile.delete();
                }
            }
        }
        Log.i("requestCode", requestCode + "");
        Log.i("resultCode", resultCode + "");
        // A single-pick result's first "pics" entry becomes a MultiMedia holding only that path
        // and the current type, which is then passed to the host.
        if (requestCode == REQUEST_SINGLE && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                Log.i("data", data.getStringArrayListExtra("pics").get(0));
            }
            MultiMedia result = null;
            if (mCallback != null && data != null) {
                result = new MultiMedia(data.getStringArrayListExtra("pics")
                        .get(0), null, null, 0, null, mType);
                mCallback.onSingleMediaSelected(result);
            }
        }
    }


    private Callback mCallback;

    /**
     * Dismisses any open popup and, after the next layout, recomputes the columns from a 90dp
     * target cell instead of the fixed four.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        Log.d(TAG, "on change");
        if (mFolderPopupWindow != null) {
            if (mFolderPopupWindow.isShowing()) {
                mFolderPopupWindow.dismiss();
            }
        }
        mGridView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
            public void onGlobalLayout() {
                final int height = mGridView.getHeight();
                final int desireSize = (int) TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 90, getResources()
                                .getDisplayMetrics());
                Log.d(TAG, "Desire Size = " + desireSize);
                // Column count comes from the target cell size; for example, a 1080 px grid at
                // density 3 gives 1080 / 270 = 4 columns, and with 6 px gaps each item is (1080 -
                // 18) / 4 = 265 px.
                final int numCount = mGridView.getWidth() / desireSize;
                mGridView.setNumColumns(numCount);
                Log.d(TAG, "Grid Size = " + mGridView.getWidth());
                Log.d(TAG, "num count = " + numCount);
                final int columnSpace = (int) TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 2, getResources()
                                .getDisplayMetrics());
                int newItemSize = (mGridView.getWidth() - (numCount - 1)
                        * columnSpace)
                        / numCount;

                mImageAdapter.setItemSize(newItemSize);
                // The popup height follows the new grid height, so it keeps its five-eighths
                // share.
                if (null != mFolderPopupWindow) {
                    mFolderPopupWindow.setHeight(height * 5 / 8);
                }

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    mGridView.getViewTreeObserver()
                            .removeOnGlobalLayoutListener(this);
                } else {
                    mGridView.getViewTreeObserver()
                            .removeGlobalOnLayoutListener(this);
                }
            }
        });
        super.onConfigurationChanged(newConfig);
    }

    /**
     * capture
     */
    private void showCameraAction() {
        Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Capture is offered only when some activity can handle the intent; otherwise a toast is
        // shown and mTmpFile is left as it was.
        if (captureIntent.resolveActivity(getActivity().getPackageManager()) != null) {
            // The temporary file is kept in a field so onActivityResult can report or delete it;
            // its file Uri is passed as the capture output.
            mTmpFile = MultiMediaFileUtils.createTmpFile(getActivity());
            captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mTmpFile));
            startActivityForResult(captureIntent, REQUEST_CAMERA);
        } else {
            Toast.makeText(getActivity(), R.string.text_msg_no_camera, Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Parses the cursor into media items and folders asynchronously
     */
    class MediaParseHelper extends AsyncTask<Cursor, Void, List<MultiMedia>> {
        /**
         * Walks the cursor once, building one MultiMedia per row and, until hasFolderGened is set,
         * grouping rows by parent directory; an empty cursor yields an empty list.
         */
        @Override
        protected List<MultiMedia> doInBackground(Cursor... cursor) {

            Cursor t_cursor = cursor[0];
            List<MultiMedia> images = new ArrayList<MultiMedia>();
            if (t_cursor.getCount() > 0) {

                t_cursor.moveToFirst();

                do {

                    // Columns are looked up by name from the type's projection, so a projection
                    // missing any of the four throws IllegalArgumentException.
                    long id = t_cursor.getLong(t_cursor
                            .getColumnIndexOrThrow(MultiMediaEnum
                                    .getMediaProjection(mType)[3]));
                    String path = t_cursor
                            .getString(t_cursor
                                    .getColumnIndexOrThrow(MultiMediaEnum.getMediaProjection(mType)[0]));
                    String name = t_cursor.getString(t_cursor
                            .getColumnIndexOrThrow(MultiMediaEnum.getMediaProjection(mType)[1]));
                    long dateTime = t_cursor.getLong(t_cursor
                            .getColumnIndexOrThrow(MultiMediaEnum.getMediaProjection(mType)[2]));

                    // The item's content Uri is the type's content URI with the row id appended.
                    Uri mediaUri = ContentUris.withAppendedId(
                            MultiMediaEnum.contentUri[mType], id);
                    MultiMedia media = null;

                    if (mType == MultiMediaEnum.IMAGE.value()) {
                        media = new MultiMedia(path, mediaUri.toString(), name,
                                dateTime, "", mType);
                    } else if (mType == MultiMediaEnum.VIDEO.value()) {
                        media = new MultiMedia(path, mediaUri.toString(), name,
                                dateTime, "", mType);
                    }
                    // Only the image and video types produce items, so rows of any other type are
                    // left out of the list.
                    if (media != null) {
                        images.add(media);
                    }

                    // Folders are looked up with contains and indexOf on MultiMediaFolder; a new
                    // folder takes the current row as its cover, which is its newest item because
                    // rows arrive newest first. For example, every row under /sdcard/DCIM/Camera
                    // joins one folder named Camera.
                    if (!hasFolderGened) {
                        // 获取文件夹名称
                        File folderFile = new File(path).getParentFile();
                        MultiMediaFolder mediaFolder = new MultiMediaFolder();
                        mediaFolder.name = folderFile.getName();
                        mediaFolder.path = folderFile.getAbsolutePath();
                        mediaFolder.cover = media;
                        if (!mResultFolder.contains(mediaFolder)) {
                            List<MultiMedia> medias = new ArrayList<MultiMedia>();
                            medias.add(media);
                            mediaFolder.medias = medias;
                            mResultFolder.add(mediaFolder);
                        } else {
                            // 更新
                            mediaFolder = mResultFolder.get(mResultFolder
                                    .indexOf(mediaFolder));
                            mediaFolder.medias.add(media);
                        }
                    }

                } while (t_cursor.moveToNext());
            }

            // The cursor is left open: the loader owns it and delivers it again on a restart.

            return images;
        }

        @Override
        protected void onPostExecute(List<MultiMedia> result) {
            super.onPostExecute(result);
            // Only a non-empty result replaces the grid data, reapplies the default selections,
            // publishes the folders and swaps the progress bar for the grid.
            if (result != null && result.size() > 0) {
                mImageAdapter.setData(result);
                if (resultList != null && resultList.size() > 0) {
                    mImageAdapter.setDefaultSelected(resultList, false);
                }

                // 设置文件夹数据
                mFolderAdapter.setData(mResultFolder);

                view_loader.setVisibility(View.GONE);
                mGridView.setVisibility(View.VISIBLE);

                // Marks the folders as built, so later loader restarts keep the existing groups.
                hasFolderGened = true;
                mImageAdapter.notifyDataSetChanged();

            }
        }

    }

    /**
     * 获得缩略图的URI路径
     */
    private static Uri uriToThumbMedia(Cursor cursor, Context context, int type) {


        // The cursor must already sit on a row; its id column selects the matching thumbnail row,
        // whose own id is appended to the thumbnail URI. With no cursor or no rows, the method
        // falls back to Uri.parse of an empty string, and the thumbnail cursor is closed on both
        // non-null paths.
        String fileId = cursor.getString(cursor.getColumnIndex(MultiMediaEnum
                .getMediaProjection(type)[3]));
        String precondition = MultiMediaEnum.thumbnailSelection[type] + "=?";

        String whereArgs[] = {fileId + ""};
        Cursor thumb_cursor =
                (context.getContentResolver()).query(
                        MultiMediaEnum.thumbnailUri[type],
                        new String[]{MultiMediaEnum.thumbnailProjection[type]},
                        precondition, whereArgs, null);
        if (thumb_cursor != null) {
            if (thumb_cursor.getCount() > 0) {
                thumb_cursor.moveToFirst();
                long imageId = thumb_cursor
                        .getLong(thumb_cursor
                                .getColumnIndex(MultiMediaEnum.thumbnailProjection[type]));
                Uri PathThumbMedia = ContentUris.withAppendedId(
                        MultiMediaEnum.thumbnailUri[type], imageId);
                // 关闭游标
                thumb_cursor.close();
                return PathThumbMedia;
            } else {
                thumb_cursor.close();
            }
        }
        return Uri.parse("");
    }

    // 生成3大视频占位图缓存路径
    private static String PathToThumbMedia(String path, String name) {

        // Makes sure the cache folder exists; mkdir creates only the last path segment.
        File file = new File(mVideoImageFilePath);
        // 判断文件是否存在
        if (!file.exists()) {
            file.mkdir();// 创建文件夹
        }

        // The cached PNG is named after the given name, so an existing file is reused without
        // reading the video again.
        File temp = new File(file.getParent(), file.getName() + "/" + name + ".png");
        if (temp.exists()) {
            return temp.getPath();// 得到最新视频生成缩略图的路径
        } else {
            // getVideoThumbnail
            Bitmap bm = ThumbnailUtils.createVideoThumbnail(path,
                    MediaStore.Video.Thumbnails.MINI_KIND);
            String s = BitmapCompressUtil.getTargetImagePath(bm, file.getPath()
                    + "/" + name + ".png", 100);
            return s;// 返回的是大视频预览图
        }

    }

    // 当前照片的MultiMedia对象
    private MultiMedia getMediaByPath(String path) {
        // Returns the first entry of resultList whose uri equals the given string, ignoring case,
        // or null when nothing matches or the list is empty.
        MultiMedia m = null;
        if (resultList != null && resultList.size() > 0) {
            for (MultiMedia t_m : resultList) {
                if (t_m.uri.equalsIgnoreCase(path)) {
                    m = t_m;
                    break;
                }
            }
        }
        return m;
    }

    /**
     * Implemented by the host activity; this fragment calls onSingleMediaSelected for single-mode
     * taps and single-pick results, and onCameraShot after a successful capture.
     */
    public interface Callback {
        public void onSingleMediaSelected(MultiMedia multiMedia);

        public void onMediaSelected(MultiMedia multiMedia);

        public void onMediaUnselected(MultiMedia multiMedia);

        public void onCameraShot(File imageFile);

        public void onMediaSelectList(ArrayList<MultiMedia> mMedias);
    }


}
