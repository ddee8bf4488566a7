package com.zenbefen.android.factory.base;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.util.CustomToast;

import java.util.HashMap;
import java.util.Map;

/**
 * Base of the app's screens: the module's sign, settings and API map from the intent that
 * Go2Util wrote, the request helper, and the loading/failure views.
 */
public class BaseActivity extends AppCompatActivity {
    protected Context mContext;
    protected Bundle bundle;
    protected String sign;
    protected Map<String, String> module_data;
    protected Map<String, String> api_data;
    protected DataRequestUtil mDataRequestUtil;
    protected View mRequestLayout;
    protected View mLoadingFailureLayout;
    protected View mFailureRetryText;
    private final RequestViews requestViews = new RequestViews();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        mDataRequestUtil = DataRequestUtil.getInstance(this);
        getModuleData();
    }

    /** (Re)reads bundle, sign, module_data and api_data from the intent. */
    public void getModuleData() {
        bundle = getIntent().getBundleExtra(Go2Util.EXTRA);
        if (bundle == null) {
            bundle = new Bundle();
        }
        sign = getIntent().getStringExtra(Go2Util.SIGN);
        module_data = ConfigureUtils.getModuleData(sign);
        if (module_data == null) {
            module_data = new HashMap<>();
        }
        api_data = ConfigureUtils.toMap(module_data.get("api"));
    }

    /** Finds the loading and failure views in the content. */
    protected void initBaseViews() {
        requestViews.find(findViewById(android.R.id.content));
        mRequestLayout = requestViews.requestLayout;
        mLoadingFailureLayout = requestViews.failureLayout;
        mFailureRetryText = requestViews.retryView;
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

    public void showToast(int resId, int style) {
        CustomToast.showToast(this, resId, style);
    }

    public void goBack() {
        finish();
    }

    /** Transition hooks of the screens that slide in from a side. */
    public void left2Right() {
    }

    public void right2Left() {
    }
}
