/*
 * Detail-page base that adds a floating menu with edit and delete entries and builds the JSON
 * strings used in edit requests. menu_delete asks the user for confirmation and then passes the
 * delete to the network manager, with a flag chosen by the module's workcall status. The network
 * manager reports results through the empty callbacks, and menu clicks arrive in the empty
 * onClick; subclasses override both. The manager is created before the menu so it is ready when a
 * menu action fires.
 */
package com.zenbefen.android.factory.tuji.base.activity;

import android.os.Bundle;
import android.text.TextUtils;

import com.zenbefen.android.factory.modeditbase.R;
import com.zenbefen.android.factory.tuji.bean.BaseModuleBean;
import com.zenbefen.android.factory.tuji.bean.ImageItemBean;
import com.zenbefen.android.factory.tuji.interfaces.TeamEditNetWorkInterfaces;
import com.zenbefen.android.factory.tuji.util.TeamEditNetWorkManager;
import com.zenbefen.android.factory.tuji.widget.MenuAnimator;
import com.zenbefen.android.factory.util.ui.DialogUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 共用详情页--浮标编辑和删除
 */
public class BaseFindModuleDetailActivity<T> extends BaseFindModuleActivity<T> implements TeamEditNetWorkInterfaces, MenuAnimator.OnClickListener {
    public MenuAnimator floatMenu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        teamEditNetWorkManager = new TeamEditNetWorkManager(mContext, this);
        initFloatView();
    }


    public void initFloatView() {
        floatMenu = new MenuAnimator(mContext);
        // The edit and delete entries use R.id values as ids, and those ids reach onClick(int)
        // when an entry is tapped.
        floatMenu.addTopItem(getString(R.string.edit_edit), getResources().getDrawable(R.drawable.menu_edit), R.id.menu_edit);
        floatMenu.addLeftItem(getResources().getDrawable(R.drawable.menu_delete), R.id.menu_delete);
        floatMenu.addMainItem(getResources().getDrawable(R.drawable.menu_detail), getResources().getDrawable(R.drawable.menu_close));
        floatMenu.setOnclikListener(this);
        floatMenu.hideMenuItem(1, 2);
    }

    @Override
    public void onClick(int menu_id) {
    }

    /**
     * imageItemBean转json字符串
     *
     * @param bean
     * @return
     */
    public String indexpcToString(ImageItemBean bean) {
        // Every value is stored as a string, so the size fields come out quoted; for example an
        // image width of 640 becomes "width":"640".
        Map<String, String> map = new HashMap<>();
        map.put("host", bean.getHost());
        map.put("dir", bean.getDir());
        map.put("filepath", bean.getFilepath());
        map.put("filename", bean.getFilename());
        map.put("width", String.valueOf(bean.getImgwidth()));
        map.put("height", String.valueOf(bean.getImgheight()));
        // Key order in the resulting JSON follows HashMap iteration and is not fixed.
        return new JSONObject(map).toString();
    }

    public String callbackToString(String type) {
        Map<String, String> map = new HashMap<>();
        // The pass and reject callback URLs differ only in the second argument, "2" for pass and
        // "3" for reject. is_final_url is always an empty string.
        map.put("pass_url", TeamEditNetWorkManager.callBackUrl(type, "2"));
        map.put("reject_url", TeamEditNetWorkManager.callBackUrl(type, "3"));
        map.put("is_final_url", "");
        return new JSONObject(map).toString();
    }

    public String extendsToString(String m_id) {
        Map<String, String> map = new HashMap<>();
        // Produces a one-key object such as {"rid":"15"} for m_id "15".
        map.put("rid", m_id);
        return new JSONObject(map).toString();
    }

    //删除
    public void menu_delete(final BaseModuleBean bean, final String bundleId, final String moduleId, final String deleteUrl) {
        // Only the confirm button triggers the delete, and cancel does nothing.
        DialogUtil.showCustomDialog(mContext, "", getString(R.string.edit_delete_content), getString(R.string.edit_confrim), new DialogUtil.OnDialogClickListener() {
            @Override
            public void onClick() {
                // A bean with workcall status "6" is deleted with flag 0. Every other case uses
                // flag 1, including a null bean, which is still passed on.
                if (bean != null && TextUtils.equals(bean.getWorkcall_status(), "6")) {
                    teamEditNetWorkManager.ondDeleteState(bean, bundleId, moduleId, 0, deleteUrl);
                } else {
                    teamEditNetWorkManager.ondDeleteState(bean, bundleId, moduleId, 1, deleteUrl);
                }
            }
        }, true, getString(R.string.edit_cancel), new DialogUtil.OnDialogClickListener() {
            @Override
            public void onClick() {
            }
        }, 0);

    }

    @Override
    public void getContentInfo(String content) {


    }


    @Override
    public void ErrorContentInfo(String err) {

    }

    @Override
    public void ErrorState() {

    }

    @Override
    public void onDeleteState(String state) {

    }

    @Override
    public void onUpdateTitleAndAbstractState(String state) {

    }
}
