package com.zenbefen.android.factory.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.zenbefen.android.factory.actionbar.HogeActionBar;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.util.CustomToast;

import net.tsz.afinal.db.FinalDb;

import java.util.HashMap;
import java.util.Map;

/**
 * Base of the module fragments: the module's sign (argument "sign"), settings and API map, the
 * request helper and cache, and a title bar above the content that getContentView returns.
 * The bar is hidden when the argument "HIDE_ACTIONBAR" is "1".
 */
public abstract class BaseSimpleFragment extends Fragment implements HogeActionBar.OnMenuClickListener {
    protected Context mContext;
    protected LayoutInflater mLayoutInflater;
    protected View mContentView;
    protected HogeActionBar actionBar;
    protected String sign;
    protected Map<String, String> module_data;
    protected Map<String, String> api_data;
    protected FinalDb fdb;
    protected DataRequestUtil mDataRequestUtil;
    private final RequestViews requestViews = new RequestViews();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = getActivity();
        mLayoutInflater = inflater;
        Bundle arguments = getArguments() != null ? getArguments() : new Bundle();
        sign = arguments.getString("sign");
        module_data = ConfigureUtils.getModuleData(sign);
        if (module_data == null) {
            module_data = new HashMap<>();
        }
        api_data = ConfigureUtils.toMap(module_data.get("api"));
        fdb = Util.getFinalDb();
        mDataRequestUtil = DataRequestUtil.getInstance(mContext);
        actionBar = new HogeActionBar(mContext, this);
        initActionBar();
        View content = getContentView(inflater);

        LinearLayout root = new LinearLayout(mContext);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(actionBar);
        if (content != null) {
            root.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        }
        if ("1".equals(arguments.getString("HIDE_ACTIONBAR"))) {
            actionBar.setHide_actionBar(true);
        }
        return root;
    }

    /** The fragment's content, put under the title bar; none by default. */
    protected View getContentView(LayoutInflater inflater) {
        return null;
    }

    /** Titles the bar with the module's name and colours. */
    protected void initActionBar() {
        actionBar.setTitle(ConfigureUtils.getMultiValue(module_data, "name", ""));
        actionBar.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/navBarBackground", "#ffffff"));
        actionBar.setTitleColor(ConfigureUtils.getMultiColor(module_data, "attrs/navBarTitleColor", "#333333"));
        actionBar.hideLeftMenu();
    }

    /** Called when the tabs above a module may need rebuilding. */
    protected void dynamicChangeTab() {
    }

    @Override
    public void onMenuClick(int id, View view) {
        if (id == HogeActionBar.BACK) {
            goBack();
        }
    }

    public void onEventMainThread(EventBean event) {
    }

    /** The fragment is its host screen's whole content: going back closes that screen. */
    public void goBack() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    public void left2Right() {
    }

    public void right2Left() {
    }

    public void showToast(String message) {
        CustomToast.showToast(mContext, message);
    }

    /** Finds the loading and failure views in root. */
    protected void initBaseViews(View root) {
        requestViews.find(root);
    }

    public void showProgressView(boolean showContent, View container) {
        requestViews.show(true, false);
    }

    public void showContentView(boolean showContent, View container) {
        requestViews.show(false, false);
    }

    public void showLoadingFailureContainer(boolean showContent, View container) {
        requestViews.show(false, true);
    }
}
