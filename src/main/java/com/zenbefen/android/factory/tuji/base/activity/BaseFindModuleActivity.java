/*
 * Base activity for module pages that keeps the module being edited and its chosen column ids and
 * names in public fields that subclasses fill and read. It registers with the app event bus in
 * onCreate and unregisters in onDestroy, so its life on the bus matches the activity's.
 * chooseLanmu packs that state into a Bundle and opens the column setting page. Subclasses create
 * teamEditNetWorkManager themselves.
 */
package com.zenbefen.android.factory.tuji.base.activity;

import android.os.Bundle;

import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.constants.Constants;
import com.zenbefen.android.factory.tuji.util.TeamEditNetWorkManager;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.library.EventUtil;

import java.io.Serializable;
import java.util.ArrayList;

public abstract class BaseFindModuleActivity<T> extends BaseSimpleActivity {
    public T moduleBean;
    public String indexpic_arr;
    public String contentId;
    public String rid;
    public String columnIds = "", columnNames = "";
    public ArrayList<String> columnsIdList;
    public ArrayList<String> columnsNameList;
    public long currentTime;
    public String currentTimeToformmater;
    public String workcallStatus;
    public String columnContent = "";
    public String contentFromid;

    protected float menu_text_size = 17f;

    public TeamEditNetWorkManager teamEditNetWorkManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy; without that pairing the bus would keep a
        // reference to a destroyed activity.
        EventUtil.getInstance().register(this);
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
    }

    @Override
    public void left2Right() {

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventUtil.getInstance().unregister(this);
    }

    public String listTOString(ArrayList<String> data) {
        // Joins a list by stripping the brackets and spaces from ArrayList.toString and turning
        // full-width commas into ASCII ones; for example ["12", "34"] gives "[12, 34]" and then
        // "12,34". A null list throws NullPointerException.
        return data.toString().replace("[", "").replace("]", "").replace(" ", "").replace("，", ",");
    }

    /**
     * 打开栏目选择页
     *
     * @param type
     */
    public void chooseLanmu(String type) {
        Bundle b = new Bundle();
        // The bean and selections are sent only when moduleBean is set, while type is always sent;
        // T must implement Serializable or the cast throws ClassCastException.
        if (moduleBean != null) {
            b.putSerializable(Constants.DATA, (Serializable) moduleBean);
            b.putStringArrayList(Constants.selectColumnIds, columnsIdList);
            b.putStringArrayList(Constants.selectColumnNames, columnsNameList);
        }
        b.putString(Constants.Type, type);

        Go2Util.startDetailActivity(mContext, sign, "TeamSetting", null, b);
    }


}
