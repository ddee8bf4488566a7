/*
 * Creates or edits a picture set: the user enters a title, adds photos through the picker up to
 * nine at a time in total, arranges them by dragging in a two-column grid, picks columns, and
 * saves. When a TujiEditBean arrives under Constants.DATA the screen edits that set; otherwise it
 * starts a new one and restores the first stored local draft, if any. Saving turns the grid items
 * into an UploadTask; when files need uploading, FileUploadService runs the task and the
 * UploadReceiver registered in initData calls create or update on completion, otherwise they are
 * called at once. Both create and the update path refresh the set list by event and finish on
 * success, while leaving a new or status "6" set with content offers to save or delete a local
 * draft.
 */
package com.zenbefen.android.factory;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.guoxiaoxing.phoenix.core.model.MediaEntity;
import com.zenbefen.android.factory.actionbar.HogeActionBar;
import com.zenbefen.android.factory.adapter.TujiDetailEditDragAdapter;
import com.zenbefen.android.factory.adapter.TujiHeaderDecoration;
import com.zenbefen.android.factory.bean.TagBean;
import com.zenbefen.android.factory.bean.TujiDraftBean;
import com.zenbefen.android.factory.bean.TujiEditBean;
import com.zenbefen.android.factory.constants.Constants;
import com.zenbefen.android.factory.constants.ModuleData;
import com.zenbefen.android.factory.listeners.DialogOnClickListener;
import com.zenbefen.android.factory.manager.FixedGridLayoutManager;
import com.zenbefen.android.factory.manager.FixedLinearLayoutManager;
import com.zenbefen.android.factory.modtujiedit.R;
import com.zenbefen.android.factory.tuji.base.activity.BaseFindModuleCreateActvity;
import com.zenbefen.android.factory.tuji.bean.NormalFileBean;
import com.zenbefen.android.factory.tuji.bean.UploadTask;
import com.zenbefen.android.factory.tuji.receiver.FileUploadServiceReceiver;
import com.zenbefen.android.factory.tuji.util.FileUploadService;
import com.zenbefen.android.factory.ui.TujiEditPicItem;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DraftUtil;
import com.zenbefen.android.factory.util.MultiMediaUtil;
import com.zenbefen.android.factory.util.TujiEditJsonUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.DialogUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.recycledrag.DragBaseRecyclerAdapter;
import com.zenbefen.android.factory.views.recycledrag.ItemTouchCallBack;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.MediaSelectorUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.LogUtil;
import com.zenbefen.android.util.ResourceUtils;
import com.zenbefen.android.util.bitmap.BitmapCompressUtil;
import com.zenbefen.android.util.rom.PermissionUtil;
import com.zenbefen.android.util.security.EncodeUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Relies on fields it uses but does not declare here (moduleBean, columnIds, columnContent,
 * columnsIdList, columnsNameList, bundle, fdb, api_data, mDataRequestUtil), and handles the clicks
 * of the add-picture and column rows itself.
 */
public class TujiEditCreateActivity extends BaseFindModuleCreateActvity<TujiEditBean> implements View.OnClickListener {

    /**
     * Menu id under which the save text view is added to the action bar and recognised again in
     * onMenuClick.
     */
    private static final int SAVE = 1;

    private ItemTouchHelper itemTouchHelper;
    private TextView save;//保存
    private RecyclerView dragGridView;
    private TujiDetailEditDragAdapter detailAdapter;
    /**
     * Starts as the list handed to the adapter in initView, then is reassigned to the "extra"
     * pictures and to draft pictures, which are appended to the adapter rather than replacing that
     * list.
     */
    private List<TujiEditPicItem> tujiEditPicItems;
    private LinearLayout tuji_create_column;//栏目
    private EditText detail_title;//图集描述

    private LinearLayout tuji_create_add;//添加照片
    /**
     * Runs the delayed draft save from the back dialog; onDestroy clears its pending callbacks.
     */
    private Handler handler = new Handler();
    private List<MediaEntity> imagePath;

    /**
     * Built in initActionBar, so addPic works only after the action bar has been set up.
     */
    private MediaSelectorUtil mediaSelectorUtil;

    @Override
    protected void initActionBar() {
        // The save view starts in the nav bar title color; setMenuColor later greys it while the
        // title is empty.
        super.initActionBar();
        actionBar.setTitle(getString(R.string.tuji_create));

        save = Util.getNewTextView(mContext);
        save.setText(getString(R.string.save));
        save.setTextSize(menu_text_size);
        save.setGravity(Gravity.CENTER);
        save.setTextColor(ModuleData.getNavBarTitleColor(module_data));
        actionBar.addMenu(SAVE, save);

        // Picker results come back through onActivityResult under MediaSelectorUtil.REQUEST_CODE.
        mediaSelectorUtil = new MediaSelectorUtil.Builder().with(this).build();
    }

    @Override
    public void onMenuClick(int id, View v) {
        // Save runs only when checkError finds nothing to report; the back button goes through the
        // draft check instead of the default handling; every other id falls through to the base
        // class.
        switch (id) {
            case SAVE:
                //点击保存
                if (checkError()) {
                    return;
                }
                save();
                break;
            case HogeActionBar.BACK:
                //回退按钮
                saveDraft();
                break;
            default:
                super.onMenuClick(id, v);
        }
    }

    @Override
    public void left2Right() {

    }

    @Override
    public void right2Left() {

    }

    private UploadReceiver uploadReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run before initData, because initData writes into detail_title and appends
        // draft pictures to the adapter that initView creates.
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.tuji_edit_create);
        EventUtil.getInstance().register(this);
        initView();
        initData();
    }

    private void initData() {
        // A bean passed in means editing an existing set; isCreate is fixed here, so a set later
        // restored from a draft still counts as a new one.
        moduleBean = (TujiEditBean) bundle.getSerializable(Constants.DATA);
        isCreate = moduleBean == null;

        if (moduleBean != null) {
            actionBar.setTitle(getString(R.string.tuji_edit));
            // Only the edit path copies rid and workcall status, which needSaveDraft and updatePic
            // read later.
            rid = moduleBean.getRid();
            detail_title.setText(moduleBean.getTitle());

            columnIds = moduleBean.getColumn_ids();
            workcallStatus = moduleBean.getWorkcall_status();
            columnContent = moduleBean.getComment();

            // The preselected column ids and names let checkError pass even when the bean carries
            // no column ids.
            columnsIdList = bundle.getStringArrayList(Constants.selectColumnIds);
            columnsNameList = bundle.getStringArrayList(Constants.selectColumnNames);

            setMenuColor(moduleBean.getTitle());
        } else {
            initDraftData();
        }
        // The receiver stays registered for the activity's lifetime and is unregistered in
        // onDestroy; from Android 13 on it is registered as not exported, so only this app's
        // broadcasts reach it.
        uploadReceiver = new UploadReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(FileUploadService.BROADCAST_ACTION);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            mContext.registerReceiver(uploadReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            mContext.registerReceiver(uploadReceiver, filter);
        }
    }

    private boolean isCreate;

    private void initDraftData() {
        // Only the first stored draft is restored, and it supplies title, comment (stored as
        // brief) and column ids but no id or rid.
        List<TujiDraftBean> list = DraftUtil.getDraftList(fdb);
        if (list != null && list.size() > 0) {
            TujiDraftBean bean = list.get(0);
            moduleBean = new TujiEditBean();
            moduleBean.setColumn_ids(bean.getColumn_ids());
            moduleBean.setComment(bean.getBrief());
            moduleBean.setTitle(bean.getTitle());
            detail_title.setText(moduleBean.getTitle());

            columnIds = moduleBean.getColumn_ids();
            columnContent = moduleBean.getComment();


            setMenuColor(moduleBean.getTitle());

            // Draft pictures are appended after any pictures that arrived under "extra" in
            // initView.
            tujiEditPicItems = DraftUtil.getDraftPicList(fdb);
            if (tujiEditPicItems != null) {
                detailAdapter.appendData(tujiEditPicItems);
            }
        }
    }

    /**
     * Greys the save menu text while the title is empty or null and restores the nav bar title
     * color otherwise; the title watcher calls it on every change.
     */
    public void setMenuColor(String title) {
        if (TextUtils.isEmpty(title)) {
            save.setTextColor(getResources().getColor(R.color.app_nav_second_text_uncheck));
        } else {
            save.setTextColor(ModuleData.getNavBarTitleColor(module_data));
        }
    }

    private void initView() {
        dragGridView = findViewById(R.id.tuji_list);
        // The two-column grid manager set a few lines below replaces this linear one, so the list
        // is laid out as a grid.
        dragGridView.setLayoutManager(new FixedLinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        tujiEditPicItems = new ArrayList<>();
        detailAdapter = new TujiDetailEditDragAdapter(tujiEditPicItems);
        dragGridView.setLayoutManager(new FixedGridLayoutManager(mContext, 2));
        //添加间隔线
        dragGridView.addItemDecoration(new TujiHeaderDecoration());
        // The drag listener only reacts to touch, starting a drag through itemTouchHelper;
        // ItemTouchCallBack moves items inside detailAdapter.
        detailAdapter.setDragItemListener(dragDeleteListener);
        dragGridView.setAdapter(detailAdapter);

        itemTouchHelper = new ItemTouchHelper(new ItemTouchCallBack(detailAdapter));
        itemTouchHelper.attachToRecyclerView(dragGridView);

        tuji_create_column = findViewById(R.id.tuji_create_column);
        tuji_create_add = findViewById(R.id.tuji_create_add);
        detail_title = findViewById(R.id.detail_title);
        tuji_create_add.setOnClickListener(this);
        tuji_create_column.setOnClickListener(this);

        detail_title.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                setMenuColor(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Pictures handed in under "extra" fill the grid before initData runs, so a restored draft
        // adds its pictures after them.
        tujiEditPicItems = (List<TujiEditPicItem>) bundle.getSerializable("extra");
        if (tujiEditPicItems != null) {
            detailAdapter.appendData(tujiEditPicItems);
        }
    }


    /**
     * 通知刷新图集列表
     */
    public void refreshList() {
        // Called after a successful create or update, just before the screen finishes, so list
        // screens listening for TUJI_LIST_REFRESH can reload.
        EventUtil.getInstance().post("sign", "TUJI_LIST_REFRESH", null);
    }

    /**
     * Of the four callbacks only onTouch acts; delete, long click and click do nothing here.
     */
    private DragBaseRecyclerAdapter.DragDeleteListener dragDeleteListener = new DragBaseRecyclerAdapter.DragDeleteListener() {
        @Override
        public void dragDelete(int position, TagBean item) {

        }

        @Override
        public void onLongClick() {

        }

        @Override
        public void onTouch(RecyclerView.ViewHolder holder) {
            itemTouchHelper.startDrag(holder);
        }

        @Override
        public void onClick(int position) {

        }
    };

    /**
     * Set only while onActivityResult checks the previewed list for a cover picture.
     */
    private boolean isHasSetCover = false;


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tuji_create_add) {
            // Adding pictures needs the camera permission; when it is denied nothing happens and
            // no picker opens.
            requestPermission(0, PermissionUtil.getCameraPermission(), new PermissionUtil.IPermissionCallBack() {
                @Override
                public void permissionsDenied() {
                }

                @Override
                public void permissionsGranted() {
                    addPic();
                }
            });
        } else if (id == R.id.tuji_create_column) {
            //选择栏目
            chooseLanmu("tuji");
        }
    }

    /**
     * 保存到本地
     */
    public void saveLocal() {
        // The draft always uses id 1, and it stores the title, columnContent as brief, the column
        // ids and the current grid items through DraftUtil before leaving the screen.
        TujiDraftBean tujiDraftBean = new TujiDraftBean();
        tujiDraftBean.setId(1);
        tujiDraftBean.setTitle(detail_title.getText().toString());
        tujiDraftBean.setBrief(columnContent);
        tujiDraftBean.setColumn_ids(columnIds);
        DraftUtil.addDraft(fdb, tujiDraftBean);
        DraftUtil.addDraftPics(fdb, (ArrayList) detailAdapter.getItems());
        showToast(ResourceUtils.getString(R.string.save_draft_success));
        goBack();
    }

    /**
     * 移除本地
     */
    public void deleteLocal() {
        // Removes the stored draft through DraftUtil and leaves the screen, whatever the current
        // title or pictures.
        DraftUtil.removeDraft(fdb);
        showToast(ResourceUtils.getString(R.string.delete_draft_success));
        goBack();
    }


    private String[] deletes;

    /**
     * Builds one UploadTask from the title, columns, comment and every grid item in display order,
     * then either hands it to FileUploadService when needUpload reports files to send, or calls
     * create or update directly; with no network it only shows a toast.
     */
    public void save(boolean isDraft) {


        UploadTask uploadTask = new UploadTask();
        HashMap<String, Object> params = new HashMap<>();
        params.put("title", detail_title.getText().toString());
        params.put("access_token", Variable.SETTING_USER_TOKEN);
        // A set passed in makes the task an update with that bean's id, and the bean's comment
        // replaces columnContent; a new set, restored from a draft or not, is created.
        if (!isCreate) {
            columnContent = moduleBean.getComment();
            uploadTask.setCreate(false);
            uploadTask.setId(moduleBean.getId());
            params.put("tag_id", moduleBean.getColumn_id());
        } else {
            uploadTask.setCreate(true);
        }
        uploadTask.setComment(columnContent);
        uploadTask.setDraft(isDraft);
        uploadTask.setColumn_ids(columnIds);
        uploadTask.setTitle(detail_title.getText().toString());
        uploadTask.setParams(params);
        uploadTask.setTaskType("UPLOAD_TUJI");
        uploadTask.setUrl(ConfigureUtils.getUrl(api_data, "upload"));

        List<NormalFileBean> fileBeanList = new ArrayList<>();
        // Each grid item becomes a NormalFileBean carrying its id, local flag, sort order,
        // description, remote url, local path and isfm flag, so create and updatePic can later
        // build the imgs JSON from the task alone.
        for (int i = 0; i < detailAdapter.getItems().size(); i++) {
            TujiEditPicItem bean = (TujiEditPicItem) detailAdapter.getItems().get(i);
            NormalFileBean normalFileBean = new NormalFileBean();
            normalFileBean.setId(bean.getId());
            normalFileBean.setLocal(bean.isLocal());
            normalFileBean.setOrder_id(bean.getSort());
            normalFileBean.setBrief(bean.getDes());
            normalFileBean.setUrl(bean.getUri());
            normalFileBean.setLocalPath(bean.getLocalPath());
            normalFileBean.setIsfm(bean.getIsfm());
            fileBeanList.add(normalFileBean);
        }

        uploadTask.setNormalFiles(fileBeanList);

        if (Util.isConnected()) {
            if (uploadTask.needUpload()) {
                // The upload finishes asynchronously; UploadReceiver.onCompleted then calls create
                // or update with the same task.
                FileUploadService.startM2OUpload(mContext, uploadTask);
                String message = "";
                if (isCreate) {
                    // The draft wording depends on the saveDraft field, which is set only in the
                    // back dialog's save branch, not on the isDraft argument.
                    message = saveDraft ? getString(R.string.tuji_creating_draft) : getString(R.string.tuji_creating);
                } else {
                    message = getString(R.string.tuji_dataing);
                }
                // Cancelling the progress dialog stops the whole upload service and shows a cancel
                // toast.
                DialogUtil.showProgressWithCancle(mContext, message, new DialogUtil.OnDialogCancleListener() {
                    @Override
                    public void cancel() {
                        CustomToast.showToast(mContext, getString(R.string.file_upload_cancel));
                        FileUploadService.stopService(mContext);
                    }
                });
            } else {
                if (uploadTask.isCreate()) {
                    create(uploadTask);
                } else {
                    update(uploadTask);
                }
            }
        } else {
            CustomToast.showToast(mContext, ResourceUtils.getString(R.string.network_error_tip));
        }
    }

    /**
     * Receives FileUploadService broadcasts through the action filter set up in initData and
     * reacts only to tasks typed "UPLOAD_TUJI", except onError, which always shows a toast and
     * closes the progress dialog.
     */
    public class UploadReceiver extends FileUploadServiceReceiver {
        @Override
        public void onProgress(UploadTask taskBean, int fileIndex) {
            if (taskBean != null) {
                if (taskBean.getTaskType().equals("UPLOAD_TUJI")) {
                    LogUtil.e("fileUpload Progress " + fileIndex);
                }
            }
        }

        @Override
        public void onSuccess(UploadTask taskBean, int fileIndex) {
            if (taskBean != null) {
                if (taskBean.getTaskType().equals("UPLOAD_TUJI")) {
                    // fileIndex indexes the task's file list, so the logged URL belongs to the
                    // file that just finished uploading.
                    LogUtil.e("fileUpload url " + taskBean.getNormalFiles().get(fileIndex).getFileUrl());
                }
            }
        }

        @Override
        public void onError(UploadTask taskBean, String content) {
            // An empty error text falls back to the generic create-failed message.
            CustomToast.showToast(mContext, TextUtils.isEmpty(content) ? ResourceUtils.getString(R.string.tuji_create_failed) : content);
            DialogUtil.dismissProgress();
        }

        @Override
        public void onCompleted(UploadTask taskBean) {
            if (taskBean != null) {
                if (taskBean.getTaskType().equals("UPLOAD_TUJI")) {
                    // The task's create flag, set in save, decides between posting a new set and
                    // updating the existing one.
                    if (taskBean.isCreate()) {
                        create(taskBean);
                    } else {
                        update(taskBean);
                    }
                }
            }
        }
    }

    private boolean saveDraft;

    /**
     * The save menu path; it always passes isDraft false.
     */
    public void save() {
        save(false);
    }

    /**
     * Sends a new set as a POST whose fields all travel in the query string, with the pictures as
     * a JSON array in imgs; on a valid, non-empty response it toasts success, refreshes the list
     * and finishes.
     */
    public void create(UploadTask uploadTask) {
        List<NormalFileBean> uploadFileBeans = uploadTask.getNormalFiles();
        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < uploadFileBeans.size(); i++) {
            NormalFileBean fileBean = uploadFileBeans.get(i);
            Map<String, String> map = new HashMap<>();
            // pic_id and id both take getPic_id here, while updatePic fills them from getId.
            map.put("pic_id", fileBean.getPic_id());
            map.put("id", fileBean.getPic_id());
            map.put("isfm", fileBean.getIsfm());
            map.put("photo_url", fileBean.getUrl());
            map.put("sort", fileBean.getOrder_id());
            map.put("des", TextUtils.isEmpty(fileBean.getBrief()) ? "" : fileBean.getBrief());
            JSONObject object = new JSONObject(map);
            jsonArray.put(object);
        }
        // Parameters are joined onto the configured create URL with "&" directly, so that URL must
        // already carry a query part.
        String url = ConfigureUtils.getUrl(api_data, "create");
        StringBuilder stringBuilder = new StringBuilder(url);
        // A title that is empty or only spaces is left out rather than sent blank.
        if (!TextUtils.isEmpty(uploadTask.getTitle()) && !TextUtils.isEmpty(uploadTask.getTitle().trim())) {
            stringBuilder.append("&title=" + Uri.encode(uploadTask.getTitle()));
        }
        // JSONArray.toString() is at least "[]", so this check always passes and imgs is always
        // sent; with no pictures it is the empty array "[]".
        if (!TextUtils.isEmpty(jsonArray.toString()) && !TextUtils.isEmpty(jsonArray.toString().trim())) {
            stringBuilder.append("&imgs=" + Uri.encode(jsonArray.toString()));
        }
        if (!TextUtils.isEmpty(columnContent) && !TextUtils.isEmpty(columnContent.trim())) {
            stringBuilder.append("&comment=" + Uri.encode(columnContent));
        }
        if (!TextUtils.isEmpty(columnIds)) {
            // Column ids go into the URL as they are, without Uri.encode.
            stringBuilder.append("&tag_id=" + columnIds);
        }
        // Location values are always appended, even when unset; the province name is not encoded.
        stringBuilder.append("&longitude=" + Variable.LNG).append("&dimension=" + Variable.LAT).append("&province=" + Variable.LOCATION_PROVINCE_NAME);


        String urlC = stringBuilder.toString();
        // The map is empty, so the POST body carries no fields of its own.
        HashMap<String, Object> map = new HashMap<>();
        mDataRequestUtil.post(urlC, new HGLNet.SuccessResponseListener() {

            @Override
            public void successResponse(String response) {
                try {
                    if (TujiEditJsonUtil.isValidateData(mContext, response, getString(R.string.tuji_create_failed))) {
                        JSONObject json = new JSONObject(response);
                        // data may be an array or a plain value: {"data":[]} gives a zero-length
                        // array and an empty data_str, so it fails; {"data":"15"} makes
                        // optJSONArray return null and data_str "15", so it succeeds.
                        JSONArray data_json = json.optJSONArray("data");
                        String data_str = "";
                        if (data_json == null) {
                            data_str = json.optString("data");
                        }
                        //说明发布未成功
                        if ((data_json == null || !(data_json.length() > 0)) && TextUtils.isEmpty(data_str)) {
                            CustomToast.showToast(mContext, getString(R.string.tuji_create_failed));
                            return;
                        }

                        //发布成功
                        if (saveDraft) {
                            CustomToast.showToast(mContext, getString(R.string.tuji_create_draft_success));
                        } else {
                            CustomToast.showToast(mContext, getString(R.string.tuji_create_success));
                        }
                        DialogUtil.dismissProgress();
                        refreshList();
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    // The finally block closes the progress dialog on every outcome, including a
                    // JSON parse failure or a rejected response.
                    DialogUtil.dismissProgress();
                }
            }
        }, new HGLNet.ErrorResponseListener() {

            @Override
            public void errorResponse(String arg0) {
                CustomToast.showToast(mContext, ResourceUtils.getString(R.string.tuji_create_failed));
                DialogUtil.dismissProgress();
            }
        }, map);
    }

    /**
     * The update path runs through deletePic into updatePic, which sends both the removed picture
     * ids and the new list in one request.
     */
    public void update(UploadTask uploadTask) {
        deletePic(uploadTask);

    }

    /**
     * Sends the edited set as a PUT to the "update" URL followed by "/" and the set id; the
     * metadata, including delete_ids, travels in the query string and the pictures travel as the
     * imgs body parameter.
     */
    public void updatePic(UploadTask uploadTask) {
        String url = ConfigureUtils.getUrl(ConfigureUtils.getMultiValue(api_data, "update", "") + "/" + uploadTask.getId());
        List<NormalFileBean> uploadFileBeans = uploadTask.getNormalFiles();
        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < uploadFileBeans.size(); i++) {
            NormalFileBean fileBean = uploadFileBeans.get(i);
            Map<String, String> map = new HashMap<>();
            // For updates both pic_id and id come from the item's existing id, unlike create.
            map.put("pic_id", fileBean.getId());
            map.put("id", fileBean.getId());
            map.put("photo_url", fileBean.getUrl());
            map.put("isfm", fileBean.getIsfm());
            map.put("sort", fileBean.getOrder_id());
            map.put("des", TextUtils.isEmpty(fileBean.getBrief()) ? "" : fileBean.getBrief());
            JSONObject object = new JSONObject(map);
            jsonArray.put(object);
        }
        // Column ids, rid and comment come from moduleBean, which onEventMainThread keeps in step
        // with column choices, while the title comes from the task.
        String mainUrl = url + "&tag_id=" + moduleBean.getColumn_ids() + "&column_name=" + Uri.encode(moduleBean.getColumn_name()) + "&rid=" + moduleBean.getRid() + "&title=" + Uri.encode(uploadTask.getTitle()) + "&delete_ids=" + getDeletesPicId() + "&comment=" + Uri.encode(moduleBean.getComment());

        mainUrl = new StringBuilder(mainUrl).append("&longitude=" + Variable.LNG).append("&dimension=" + Variable.LAT).append("&province=" + Variable.LOCATION_PROVINCE_NAME).toString();
        HashMap<String, Object> params = new HashMap<>();
        params.put("imgs", jsonArray.toString());
        mDataRequestUtil.putWithProgress(mainUrl, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String string) {
                try {
                    JSONObject jsonObject = new JSONObject(string);

                    // optString yields "" when error_code is missing, so only an explicit "0"
                    // counts as success; anything else shows the update-failed toast.
                    if (TextUtils.equals("0", jsonObject.optString("error_code"))) {
                        CustomToast.showToast(mContext, ResourceUtils.getString(R.string.tuji_update_state_02));
                        DialogUtil.dismissProgress();
                        refreshList();
                        finish();
                    } else {
                        CustomToast.showToast(mContext, ResourceUtils.getString(R.string.tuji_update_state_03));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    DialogUtil.dismissProgress();
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String s) {
                CustomToast.showToast(mContext, ResourceUtils.getString(R.string.tuji_update_state_03));
                DialogUtil.dismissProgress();
            }
        }, null, params);

    }


    public void deletePic(UploadTask uploadTask) {
        updatePic(uploadTask);

    }

    /**
     * Joins the ids removed in the preview screen with commas and no trailing comma, e.g.
     * {"12","15"} gives "12,15"; with no deletions it returns "".
     */
    public String getDeletesPicId() {
        StringBuilder stringBuilder = new StringBuilder();
        if (deletes != null && deletes.length > 0) {
            for (int i = 0; i < deletes.length; i++) {
                if (i == deletes.length - 1) {
                    stringBuilder.append(deletes[i]);
                } else {
                    stringBuilder.append(deletes[i]).append(",");
                }
            }
        }
        return stringBuilder.toString();
    }

    /**
     * Returns true after showing a toast for the first problem found, checked in order: no
     * network, blank title, empty picture grid, then no column chosen.
     */
    public boolean checkError() {
        if (!Util.isConnected()) {
            CustomToast.showToast(mContext, getString(R.string.network_error_tip));
            return true;
        }
        if (TextUtils.isEmpty(detail_title.getText().toString().trim())) {
            CustomToast.showToast(mContext, getString(R.string.tuji_content_title_state));
            return true;
        }
        // When the adapter or its item list is null this check is skipped rather than failing.
        if (detailAdapter != null && detailAdapter.getItems() != null && detailAdapter.getItems().size() <= 0) {
            CustomToast.showToast(mContext, getString(R.string.tuji_content_pic_state));
            return true;
        }
        // Either column ids from the bean or draft, or a non-empty selected id list, is enough to
        // pass.
        if (TextUtils.isEmpty(columnIds) && (columnsIdList == null || columnsIdList.size() <= 0)) {
            CustomToast.showToast(mContext, getString(R.string.tuji_content_tab_state));
            return true;
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored for both the preview screen and the picker.
        if (resultCode == RESULT_OK) {
            if (requestCode == TujiEditDetailActivity.REQUEST_CODE_PREVIEW_IMG) {
                List<TujiEditPicItem> list = (List<TujiEditPicItem>) data.getSerializableExtra("pics");
                ArrayList<String> deletItems = data.getStringArrayListExtra("delitems");
                // deletes is replaced only when the preview reports removals, so an empty or
                // missing list keeps earlier removals.
                if (deletItems != null && deletItems.size() > 0) {
                    deletes = new String[deletItems.size()];
                    deletes = deletItems.toArray(deletes);
                }
                // Keeps at least one cover: if no returned picture has isfm "true", the first one
                // becomes the cover; an empty list gets none.
                isHasSetCover = false;
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i) != null && TextUtils.equals(list.get(i).getIsfm(), "true")) {
                        isHasSetCover = true;
                        break;
                    }
                }
                if (!isHasSetCover) {
                    if (list.size() > 0) {
                        list.get(0).setIsfm("true");
                    }
                }
                // The preview's list replaces the whole grid, so its order and descriptions become
                // the current state.
                detailAdapter.clearData();
                detailAdapter.appendData(list);
            } else if (MediaSelectorUtil.REQUEST_CODE == requestCode) {
                imagePath = MediaSelectorUtil.getResult(data);
                setData(imagePath);
            }
        }
    }


    /**
     * Compresses each picked photo to a new file under Variable.FILE_PATH named from an MD5 of the
     * current time, records its width, height and size, and appends the batch to the grid.
     */
    private void setData(List<MediaEntity> imagePath) {
        if (imagePath != null && imagePath.size() > 0) {
            String filePath = "";
            List<TujiEditPicItem> adapterItems = detailAdapter.getItems();
            String fileName = "";
            List<TujiEditPicItem> list = new ArrayList<>();
            for (int i = 0; i < imagePath.size(); i++) {
                filePath = imagePath.get(i).getLocalPath();
                fileName = EncodeUtils.md5("" + System.currentTimeMillis()) + ".png";
                fileName = Variable.FILE_PATH + fileName;
                filePath = BitmapCompressUtil.compressImage(filePath, fileName, 60);
                TujiEditPicItem tujiEditPicItem = new TujiEditPicItem(filePath);
                tujiEditPicItem.setWidth(MultiMediaUtil.getPicInfo(filePath)[0] + "");
                tujiEditPicItem.setHeight(MultiMediaUtil.getPicInfo(filePath)[1] + "");
                tujiEditPicItem.setSize(MultiMediaUtil.getFileSizes(filePath) + "");
                // Sort values continue after the existing items: with 3 pictures already in the
                // grid, two new ones get "3" and "4", because appending happens only after the
                // loop.
                tujiEditPicItem.setSort(detailAdapter.getItems().size() + i + "");
                tujiEditPicItem.setLocal(true);
                // Only when the grid was empty does the first new picture become the cover; every
                // other new picture gets isfm "false".
                if (adapterItems.size() <= 0 && i == 0) {
                    tujiEditPicItem.setIsfm("true");
                } else {
                    tujiEditPicItem.setIsfm("false");
                }
                list.add(tujiEditPicItem);
            }
            detailAdapter.appendData(list);
        }
    }

    /**
     * 添加照片
     */
    public void addPic() {
        // The grid holds at most nine pictures through the picker; with 4 already present the
        // picker allows 5 more, and at nine or more it shows a toast instead.
        if (detailAdapter.getItems().size() >= 9) {
            showToast(ResourceUtils.getString(R.string.text_img_enough), 0);
            return;
        }
        mediaSelectorUtil.pickMultiplePhoto(9 - detailAdapter.getItems().size(), null, true);
    }


    @Override
    public void onEventMainThread(EventBean event) {
        super.onEventMainThread(event);
        // Applies the column and abstract choice sent as a Bundle under ACTION_SETTING_TUJI.
        if (event != null && TextUtils.equals(event.action, "ACTION_SETTING_TUJI")) {
            Bundle object = (Bundle) event.object;
            columnsIdList = object.getStringArrayList("SETTING_COLUMN_IDS");
            columnsNameList = object.getStringArrayList("SETTING_COLUMN_NAMES");
            columnContent = object.getString("SETTING_ABSTRACT");
            // An empty abstract still replaces columnContent but leaves the bean's comment
            // unchanged, and updatePic reads the bean's comment.
            if (moduleBean != null && !TextUtils.isEmpty(columnContent)) {
                moduleBean.setComment(columnContent);
            }
            // Ids and names are joined only when at least one id was chosen, so an empty choice
            // keeps the previous columnIds.
            if (columnsIdList != null && columnsIdList.size() > 0) {
                columnNames = listTOString(columnsNameList);
                columnIds = listTOString(columnsIdList);
                if (moduleBean != null) {
                    moduleBean.setColumn_ids(columnIds);
                    moduleBean.setColumn_name(columnNames);
                }
            }
        }
    }


    @Override
    public void onBackPressed() {
        // Back goes through the draft check instead of closing directly.
        saveDraft();
    }

    /**
     * When needSaveDraft holds, offers to save or delete the local draft instead of leaving;
     * otherwise it falls back to the normal back behaviour.
     */
    public void saveDraft() {
        if (needSaveDraft()) {
            String[] ss = new String[]{getString(R.string.tuji_brife_state_save), getString(R.string.tuji_brife_state_delete)};
            DialogUtil.showMoreDialog(mContext, ss, new DialogOnClickListener() {
                @Override
                public void onDialogClick(int position) {
                    switch (position) {
                        case 0:
                            // Saving runs 600 ms later on the handler; a blank title at that point
                            // shows a toast and keeps the screen open without saving.
                            DialogUtil.dismissProgress();
                            //保存草稿
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {

                                    if (TextUtils.isEmpty(detail_title.getText().toString().trim())) {
                                        CustomToast.showToast(mContext, ResourceUtils.getString(R.string.tuji_content_title_state));
                                    } else {
                                        saveDraft = true;
                                        saveLocal();
                                    }
                                }
                            }, 600);
                            break;
                        case 1:
                            //删除草稿
                            deleteLocal();
                            break;
                    }
                }
            });
        } else {
            super.onBackPressed();
        }
    }

    /**
     * 新建或草稿状态（workcall_status 为 6）下，标题不为空或已有图片时需要保存草稿
     *
     * @return 是否需要保存草稿
     */
    public boolean needSaveDraft() {
        // With isCreate true, a title of only spaces and an empty grid gives false, so the screen
        // closes without a dialog; one picture or any non-blank title gives true.
        return (isCreate || (moduleBean != null && TextUtils.equals("6", moduleBean.getWorkcall_status()))) && !(TextUtils.isEmpty(detail_title.getText().toString().trim()) && detailAdapter.getItems().size() == 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The receiver unregistered here was registered in initData; removing the handler
        // callbacks drops a draft save still waiting on its delay.
        EventUtil.getInstance().unregister(this);
        mContext.unregisterReceiver(uploadReceiver);
        handler.removeCallbacksAndMessages(null);
    }
}
