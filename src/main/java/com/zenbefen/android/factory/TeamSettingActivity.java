/*
 * Edits the summary and the column selection for a draft, image-set ("tuji") or video item. The
 * launch bundle brings the module bean, the type and the preselected column ids and names. The
 * summary is prefilled from the bean's comment, and the adapter lists the selected columns.
 * Tapping the select row opens the SelectColumn screen with the current selection. Its result
 * returns through the event bus as action_choose_column and refills the adapter. The Save menu
 * validates the input, posts an event whose action depends on the type and closes the screen. The
 * Save text colour tracks whether the summary is empty.
 */
package com.zenbefen.android.factory;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.adapter.ColumnListAdapter;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.constants.Constants;
import com.zenbefen.android.factory.modeditbase.R;
import com.zenbefen.android.factory.tuji.bean.BaseModuleBean;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.ResourceUtils;

import java.util.ArrayList;

public class TeamSettingActivity extends BaseSimpleActivity implements View.OnClickListener,TextWatcher {

	private EditText setting_summary_et;
	private LinearLayout select_video_column;
	private RecyclerView column_list;
	private ArrayList<String> mSelectColumnIdsList;
	private ArrayList<String> mSelectedcolummNamesList;
	/**
	 * Menu id of the Save item, matched in onMenuClick.
	 */
	private static final int SAVE = 1;
	private ColumnListAdapter mColumnListAdapter;

	/**
	 * "" means drafts, and "tuji" and "video" name the other two kinds. Any other value, including
	 * null from a missing key, makes save finish without posting an event, because
	 * TextUtils.equals(null, "") is false.
	 */
	private String MODULE_TYPE = "";
	private BaseModuleBean mModuleBean;// 期望取到的bean对象
	private TextView mSave;
	@Override
	protected void initActionBar() {
		super.initActionBar();
		actionBar.setTitle(getString(R.string.edit_setting_title));
		// mSave is created here and is later recoloured by setMenuColor. With a non-empty summary
		// it gets the same colour as here.
		mSave = Util.getNewTextView(mContext);
		mSave.setText(getString(R.string.save));
		mSave.setGravity(Gravity.CENTER);
		mSave.setTextColor(ConfigureUtils.getMultiColor(module_data, "attrs/navBarTitle", "#ffffff"));
		actionBar.addMenu(SAVE,mSave);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered before any UI work and unregistered in onDestroy, so column choices posted
		// while this screen exists reach onEventMainThread.
		EventUtil.getInstance().register(this);
		setContentView(R.layout.activity_setting);
		setting_summary_et = findViewById(R.id.setting_abstract_et);
		select_video_column = findViewById(R.id.select_column);
		column_list = findViewById(R.id.column_list);
		column_list.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));

		select_video_column.setOnClickListener(this);

		mColumnListAdapter = new ColumnListAdapter(mContext, true);
		column_list.setAdapter(mColumnListAdapter);

		// The bean may be absent; only its comment is used, as the starting summary.
		mModuleBean = (BaseModuleBean) this.bundle.getSerializable(Constants.DATA);
		MODULE_TYPE = this.bundle.getString(Constants.Type);
		//视频稿件、图集稿件
		setting_summary_et.addTextChangedListener(this);

		if(mModuleBean != null){
			String abs = mModuleBean.getComment();//视频的摘要为Bean中的comment
			if(!TextUtils.isEmpty(abs)){
				setting_summary_et.setText(abs);
                // This puts the cursor after the prefilled text.
                setting_summary_et.setSelection(abs.length());
			}
		}
		// Either list may be null; setData2Adapter skips the adapter while the names list is null.
		mSelectColumnIdsList = this.bundle.getStringArrayList(Constants.selectColumnIds);
		mSelectedcolummNamesList = this.bundle.getStringArrayList(Constants.selectColumnNames);
		setData2Adapter();
		// This sets the initial Save colour after any prefill. It needs mSave from initActionBar.
		setMenuColor();
	}

	@Override
	public void onMenuClick(int menuId, View v) {
		super.onMenuClick(menuId, v);
		switch (menuId) {
		case SAVE:
			save();
			// The keyboard is hidden after save even when validation fails and the screen stays
			// open.
			Util.hideSoftInput(v);
			break;
		default:
			break;
		}
	}
	private void save(){
		//保存视频时，摘要和选择的栏目是否为空？
		String summary = setting_summary_et.getText().toString();
		// The adapter's current selection replaces the lists, so changes made in the list are
		// what gets checked and posted.
		mSelectColumnIdsList = (ArrayList<String>) mColumnListAdapter.getSelectIds();
		mSelectedcolummNamesList = (ArrayList<String>)mColumnListAdapter.getItems();
		// The checked id list must be non-empty, and so must the summary. Either failure shows a
		// toast and keeps the screen open.
		if(mSelectColumnIdsList!=null&&mSelectColumnIdsList.size()!=0){//has select
			if(TextUtils.isEmpty(summary)){
				CustomToast.showToast(mContext,ResourceUtils.getString(R.string.setting_hint_abstract));
				return;
			}
			// The same keys go out for every type; only the event action differs.
			Bundle bundle = new Bundle();
			bundle.putStringArrayList("SETTING_COLUMN_IDS", mSelectColumnIdsList);
			bundle.putStringArrayList("SETTING_COLUMN_NAMES", mSelectedcolummNamesList);
			bundle.putString("SETTING_ABSTRACT", summary);
			if(TextUtils.equals(MODULE_TYPE,"")){//草稿箱模块
				EventUtil.getInstance().post(sign, "ACTION_SETTING_DRAFT", bundle);
			}else if(TextUtils.equals(MODULE_TYPE,"tuji")){
				EventUtil.getInstance().post(sign, "ACTION_SETTING_TUJI", bundle);
			}else if(TextUtils.equals(MODULE_TYPE,"video")){
				EventUtil.getInstance().post(sign, "ACTION_SETTING_VIDEOS", bundle);
			}
			// The screen closes after posting, and also for an unmatched type that posts nothing.
			finish();
		}else{
			CustomToast.showToast(mContext, ResourceUtils.getString(R.string.setting_hint_column));
			return;
		}
	}

	@Override
	public void onEventMainThread(EventBean eventBean) {
		super.onEventMainThread(eventBean);
		if(eventBean != null && !TextUtils.isEmpty(eventBean.action)){
			if(TextUtils.equals(eventBean.action, Constants.action_choose_column)){
				Bundle bundle = (Bundle) eventBean.object;
				if (bundle != null){
					mSelectColumnIdsList = bundle.getStringArrayList(Constants.DATA);
					mSelectedcolummNamesList = bundle.getStringArrayList("extra");
					setData2Adapter();
				}
			}
		}
	}

	/**
	 * The adapter is cleared and refilled only when names exist; the ids list is passed even if
	 * null.
	 */
	private void setData2Adapter() {
		if (mSelectedcolummNamesList != null) {
			mColumnListAdapter.clearData();
			mColumnListAdapter.setData(mSelectedcolummNamesList,mSelectColumnIdsList);
			mColumnListAdapter.notifyDataSetChanged();
		}
	}
	
	@Override
	protected void onDestroy() {
		EventUtil.getInstance().unregister(this);
		super.onDestroy();
	}
	
	@Override
	public void left2Right() {
	}

	@Override
	public void onClick(View v) {
		// The adapter's current selection is captured first, so the selector opens with the picks
		// as they now stand.
		mSelectColumnIdsList = (ArrayList<String>) mColumnListAdapter.getSelectIds();
		mSelectedcolummNamesList = (ArrayList<String>)mColumnListAdapter.getItems();
		if(v.getId() == R.id.select_column){
			Bundle bundle = new Bundle();
			// Drafts send no type key; the other two types pass their name on.
			if(TextUtils.equals(MODULE_TYPE,"")){//草稿箱模块
				
			}else if(TextUtils.equals(MODULE_TYPE, "tuji")){
				bundle.putString(Constants.Type, "tuji");
			}else if(TextUtils.equals(MODULE_TYPE, "video")){
				bundle.putString(Constants.Type, "video");
			}
			bundle.putStringArrayList(Constants.selectColumnIds, mSelectColumnIdsList);
			bundle.putStringArrayList(Constants.selectColumnNames, mSelectedcolummNamesList);
			Go2Util.startDetailActivity(mContext, sign, "SelectColumn", null, bundle);
		}
	}

	public void setMenuColor() {
		String content = setting_summary_et.getText().toString();
		// An empty summary greys out the Save text as a cue only; save still checks the summary
		// itself.
		if (TextUtils.isEmpty(content)) {
			mSave.setTextColor(getResources().getColor(R.color.app_nav_second_text_uncheck));
		} else {
			mSave.setTextColor(ConfigureUtils.getMultiColor(module_data, "attrs/navBarTitle", "#ffffff"));
		}

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// The colour is updated on each text change, so clearing the field greys Save at once.
		setMenuColor();
	}

	@Override
	public void afterTextChanged(Editable editable) {

	}

}
