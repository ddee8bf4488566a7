/*
 * Shows one image set for viewing, with actions to edit it, delete it or change its columns.
 * onCreate reads the bean and edit flag from the inherited bundle and wires the views. initData
 * then picks rid and contentId and asks for the detail; getContentInfo replaces moduleBean with
 * the server copy, fills the header through setData, then getPics loads images into a two-column
 * grid. The edit action hands the loaded images and bean to the create/edit route and closes this
 * screen. ACTION_SETTING_TUJI events write new column and comment values into moduleBean and post
 * them through upDateTitleAndAbstract, whose reply or failure dismisses the progress dialog.
 */
package com.zenbefen.android.factory;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.adapter.TujiDecoration;
import com.zenbefen.android.factory.adapter.TujiDetailEditImageAdapter;
import com.zenbefen.android.factory.bean.TujiEditBean;
import com.zenbefen.android.factory.bean.TujiTagBean;
import com.zenbefen.android.factory.constants.Constants;
import com.zenbefen.android.factory.manager.FixedGridLayoutManager;
import com.zenbefen.android.factory.modtujiedit.R;
import com.zenbefen.android.factory.tuji.base.activity.BaseFindModuleDetailActivity;
import com.zenbefen.android.factory.tuji.bean.ImageItemBean;
import com.zenbefen.android.factory.tuji.interfaces.RVOnClickListener;
import com.zenbefen.android.factory.tuji.util.TeamEditNetWorkManager;
import com.zenbefen.android.factory.ui.TujiEditPicItem;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.ui.DialogUtil;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.DataConvertUtil;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.LogUtil;
import com.zenbefen.android.util.ResourceUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Describe:编辑图集
 */
public class TujiEditDetailActivity extends BaseFindModuleDetailActivity<TujiEditBean> implements RVOnClickListener{
    public static int REQUEST_CODE_PREVIEW_IMG = 20004;
    private RelativeLayout root_layout;
    private TextView tuji_label,detail_title,detail_state_tip,detail_state,detail_last_time;
    private RecyclerView mRVImageItem;
    private TujiDetailEditImageAdapter mTujiDetailEditImageAdapter;
    private LinearLayout root_view;
    /**
     * Chooses which bean fields become rid and contentId: true takes getRid and getId, false takes
     * getId and getContent_fromid.
     */
    private boolean mIsEdit = false;
    public static final int cancel = 1;
    public static final int save = 2;
    private ImageView column_iv;

    @Override
    protected void initActionBar() {
        super.initActionBar();
        actionBar.setTitle(getString(R.string.tuji_detail));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_tuji_detail);
        // Registration lets onEventMainThread receive the ACTION_SETTING_TUJI settings result.
        EventUtil.getInstance().register(this);
        mTujiDetailEditImageAdapter = new TujiDetailEditImageAdapter(mContext);
        // bundle is inherited; if it holds no "extra" bean, moduleBean stays null and initData
        // loads nothing.
        moduleBean = (TujiEditBean) bundle.getSerializable("extra");
        mIsEdit = bundle.getBoolean("IsEdit");
        bindViews();
        setListener();
        initData();
    }

    private void bindViews() {
        root_layout = findViewById(R.id.content_rl);
        // floatMenu is inherited and is placed inside the content layout so it overlays the
        // detail.
        root_layout.addView(floatMenu);
        tuji_label = findViewById(R.id.tuji_label);
        mRVImageItem =  findViewById(R.id.rvimageview);
        root_view = findViewById(R.id.root_view);
        detail_title = findViewById(R.id.tuji_title);
        detail_state_tip = findViewById(R.id.detail_state_tip);
        detail_state = findViewById(R.id.detail_state);
        detail_last_time = findViewById(R.id.detail_last_time);
        column_iv = findViewById(R.id.column_iv);
    }

    private void setListener() {
        mRVImageItem.setLayoutManager(new FixedGridLayoutManager(mContext, 2));
        mRVImageItem.addItemDecoration(new TujiDecoration());
        mRVImageItem.setAdapter(mTujiDetailEditImageAdapter);
        // Taps on a grid image arrive in onItemClickListner with the tapped position.
        mTujiDetailEditImageAdapter.setClickListener(this);
        column_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseLanmu("tuji");
            }
        });
    }

    /**
     * Sets the shared rid and contentId that getContent and getPics both put into their URLs, then
     * starts the detail request.
     */
    private void initData() {
        if (moduleBean != null) {
            if(mIsEdit){
                rid = moduleBean.getRid();
                contentId = moduleBean.getId();
            }else{
                rid = moduleBean.getId();
                contentId = moduleBean.getContent_fromid();
            }
            if (!TextUtils.isEmpty(contentId)) {
                // getPics appends rather than replaces, so clearing here keeps a reload through
                // onNewIntent from showing each image twice.
                mTujiDetailEditImageAdapter.clear();
                getContent();
            }
            // columnContent comes from the bean held at this point; a later server copy in
            // getContentInfo does not update it.
            columnContent = moduleBean.getComment();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // No intent data is read here; initData runs again on the current moduleBean, which after
        // a load is the server copy.
        if (moduleBean != null) {
            initData();
        }
    }

    private void getContent() {
        String url = ConfigureUtils.getMultiValue(api_data, "detail", "")  ;
        // Builds a URL of the form "<detail>/<contentId>?rid=<rid>". The result arrives in
        // getContentInfo().
        url = ConfigureUtils.getUrl(url + "/" +contentId + "?rid=" + rid );
        LogUtil.e("图集详情 ： " + url);
        teamEditNetWorkManager.getContentDetail(url);
    }

    @Override
    public void getContentInfo(String response) {
        super.getContentInfo(response);
        LogUtil.e("response ： " + response);
        try {
            moduleBean = JsonUtil.getJsonBean(new JSONObject(response).getJSONObject("data").optString("tuji"), TujiEditBean.class);
            if(moduleBean!=null){
                setData();
                // Runs after setData, reusing the same contentId and rid for the image list
                // request.
                getPics();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void ErrorContentInfo(String error) {
        super.ErrorContentInfo(error);
    }

    /**
     * Asks for the image list with offset=1 and count=20, and copies each item's img_info fields
     * onto the item itself. The display uri joins host, dir, width x height, filepath and
     * filename; host "h/", dir "d/", 640 by 480, filepath "p/" and filename "a.jpg" give
     * "h/d/640x480/p/a.jpg". A failed request is ignored and the grid keeps its items.
     */
    public void getPics() {
        String url = ConfigureUtils.getMultiValue(api_data, "pic_list", "")  ;
        url = ConfigureUtils.getUrl(url + "/" +contentId + "?rid=" + rid + "&offset=1&count=20");
        LogUtil.e("图集详情 图片列表 ：" + url);
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                LogUtil.e("图集详情 图片列表 response ：" + response );
                try {
                    JSONObject object = new JSONObject(response);
                    if (object.optJSONArray("data") != null) {
                        List<TujiEditPicItem> mArrBriefs = JsonUtil.getJsonList(object.optJSONArray("data").toString(), TujiEditPicItem.class);
                        if (mArrBriefs != null && mArrBriefs.size() > 0) {
                            for (int i=0; i < mArrBriefs.size(); i++) {
                                ImageItemBean imageItemBean = mArrBriefs.get(i).getImg_info();
                                //转换为一套属性值
                                mArrBriefs.get(i).setDir(imageItemBean.getDir());
                                mArrBriefs.get(i).setHost(imageItemBean.getHost());
                                mArrBriefs.get(i).setUri(imageItemBean.getHost() + imageItemBean.getDir() + imageItemBean.getImgwidth() + "x" + imageItemBean.getImgheight() + "/" + imageItemBean.getFilepath() + imageItemBean.getFilename());
                                mArrBriefs.get(i).setFilename(imageItemBean.getFilename());
                                mArrBriefs.get(i).setFilepath(imageItemBean.getFilepath());
                                mArrBriefs.get(i).setWidth(String.valueOf(imageItemBean.getImgwidth()));
                                mArrBriefs.get(i).setHeight(String.valueOf(imageItemBean.getImgheight()));
                            }
                            mTujiDetailEditImageAdapter.appendData(mArrBriefs);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {

            }
        });
    }

    private void setData() {
        workcallStatus = moduleBean.getWorkcall_status();
        List<TujiTagBean> tagInfo = moduleBean.getTag_info();
        // The column lists are rebuilt only when the set has tags; otherwise they keep earlier
        // values, possibly null, which the edit action passes on.
        if(tagInfo!=null && tagInfo.size()>0){
            columnsIdList = new ArrayList<String>();
            columnsNameList = new ArrayList<String>();
            for (int i=0; i < tagInfo.size(); i++) {
                TujiTagBean tujiTagBean = tagInfo.get(i);
                columnsIdList.add(String.valueOf(tujiTagBean.getTag_id()));
                columnsNameList.add(tujiTagBean.getTag_name());
            }
            columnIds = listTOString(columnsIdList);
            columnNames = listTOString(columnsNameList);
        }
        detail_title.setText(moduleBean.getTitle());
        // update_time is taken as seconds; appending "000" turns the digit string into
        // milliseconds, for example "1700000000" becomes 1700000000000, so it must hold only
        // digits for Long.parseLong.
        detail_last_time.setText(DataConvertUtil.timestampToString(Long.parseLong(moduleBean.getUpdate_time() + "000"), "yyyy-MM-dd HH:mm"));
        // The content view becomes visible only after a detail bean has been loaded.
        Util.setVisibility(root_view, View.VISIBLE);
        TeamEditNetWorkManager.setStateDetail(mContext, detail_state_tip, detail_state, moduleBean.getStatus(), "");
    }

    @Override
    public void onMenuClick(int menuId, View view) {
        // Menu id 1 is consumed here and never reaches the base handler; every other id does.
        if (menuId != 1) {
            super.onMenuClick(menuId, view);
        }
    }

    @Override
    public void onItemClickListner(String type, int position, View contentView) {
        Intent intent = new Intent(mContext, TujiPreviewActivity.class);
        // The cast needs getItems to return an ArrayList; the preview gets the whole list, the
        // tapped index and edit set to false.
        intent.putExtra("pics", (ArrayList)mTujiDetailEditImageAdapter.getItems());
        intent.putExtra("position", position);
        intent.putExtra("edit", false);
        startActivity(intent);
    }

    @Override
    public void onClick(int v) {
        // 编辑
        if (v == R.id.menu_edit) {
            // Editing is refused with a toast while workcallStatus is "4".
            if(TextUtils.equals(workcallStatus,"4")){
                CustomToast.showToast(mContext,ResourceUtils.getString(R.string.tuji_update_state_04));
                return;
            }
            Bundle bundle = new Bundle();
            // The loaded images, current bean and column lists go to the TujiEditCreate route, and
            // this screen finishes with a fade so the editor takes its place.
            bundle.putSerializable("extra", (Serializable)mTujiDetailEditImageAdapter.getItems());
            bundle.putSerializable(Constants.DATA, moduleBean);
            bundle.putStringArrayList(Constants.selectColumnIds, columnsIdList);
            bundle.putStringArrayList(Constants.selectColumnNames, columnsNameList);
            Go2Util.goTo(mContext, Go2Util.join(sign,"TujiEditCreate",null),null,null,bundle);
            overridePendingTransition(0, R.anim.tuji_edit_alpha_out);
            finish();
            return;
        } else if (v == R.id.menu_delete) {
            delete();
            return;
        }
    }

    private void delete() {
        // The base menu_delete gets the bean, its type and the delete URL; its outcome comes back
        // through onDeleteState.
        menu_delete(moduleBean, "tuji", "tuji", ConfigureUtils.getUrl(api_data, "delete"));
    }

    @Override
    public void onDeleteState(String state) {
        // Any state string counts as done: the list screen is told to refresh and this screen
        // closes.
        refreshList();//删除刷新列表
        finish();
    }

    public void refreshList() {
        EventUtil.getInstance().post("sign", "TUJI_LIST_REFRESH", null);
    }

    @Override
    public void onEventMainThread(EventBean eventBean) {
        super.onEventMainThread(eventBean);
        // Events are ignored until a bean exists, since the update needs its id.
        if(eventBean != null && moduleBean != null){
         if (TextUtils.equals(eventBean.action, "ACTION_SETTING_TUJI")) {
                Bundle bundle = (Bundle) eventBean.object;
                // Both lists are replaced by the event values even if those are null.
                columnsIdList = bundle.getStringArrayList("SETTING_COLUMN_IDS");
                columnsNameList = bundle.getStringArrayList("SETTING_COLUMN_NAMES");
                columnContent = bundle.getString("SETTING_ABSTRACT");
                // An empty abstract leaves the bean's comment unchanged, so the update keeps the
                // old comment.
                if(!TextUtils.isEmpty(columnContent)){
                    moduleBean.setComment(columnContent);
                }
                // Column fields on the bean change only when at least one column id arrives.
                if(columnsIdList!=null && columnsIdList.size()>0){
                    columnNames = listTOString(columnsNameList);
                    columnIds = listTOString(columnsIdList);
                    if(moduleBean!=null){
                        moduleBean.setColumn_ids(columnIds);
                        moduleBean.setColumn_name(columnNames);
                    }
                }
                // The update is sent on every ACTION_SETTING_TUJI event while a set is shown, even
                // if nothing changed.
                upDateTitleAndAbstract();
            }
        }

    }

    /**
     * The URL is "<update>/<id>?" followed by "&column_id=…&column_name=…&comment=…"; the name and
     * comment are URI-encoded, the ids are not. The title is sent as a parameter taken from the
     * displayed text, and the reply arrives in onUpdateTitleAndAbstractState or ErrorState.
     */
    public void upDateTitleAndAbstract() {
        String url = ConfigureUtils.getMultiValue(api_data, "update", "");
        url = ConfigureUtils.getUrl(url + "/" + moduleBean.getId() + "?");
        url = url + "&column_id=" +moduleBean.getColumn_ids() + "&column_name=" + Uri.encode(moduleBean.getColumn_name()) +"&comment=" +Uri.encode(moduleBean.getComment());
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("title", detail_title.getText().toString());
        teamEditNetWorkManager.onUpDateTitleAndAbstract(url,params);
    }

    @Override
    public void onUpdateTitleAndAbstractState(String state) {
        super.onUpdateTitleAndAbstractState(state);
        try {
            // A missing error_code reads as "" and is treated as a failure, so the toast shows.
            if(!TextUtils.equals(new JSONObject(state).optString("error_code"),"0")){
                CustomToast.showToast(mContext,ResourceUtils.getString(R.string.tuji_update_lanmulan_state_02));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            // The finally block dismisses the progress dialog on success, failure and parse errors
            // alike.
            DialogUtil.dismissProgress();
        }
    }

    @Override
    public void ErrorState() {
        super.ErrorState();
        // A network failure also dismisses the progress dialog.
        DialogUtil.dismissProgress();
    }

}
