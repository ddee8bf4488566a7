/*
 * Base activity that wraps any content in a vertical LinearLayout under a HogeActionBar. onCreate
 * sets the inflater, lets BaseActivity fill module_data, then builds the bar and titles it from
 * module_data, so setContentView is usable only after onCreate. Bar taps come back to onMenuClick,
 * where BACK calls goBack. requestPermission keeps a single pending callback, which
 * onRequestPermissionsResult takes, clears and answers once.
 */
package com.zenbefen.android.factory.base;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.zenbefen.android.factory.actionbar.HogeActionBar;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.rom.PermissionUtil;

import net.tsz.afinal.db.FinalDb;

/**
 * Base of the screens with a title bar: the bar is built before initActionBar() and put above
 * whatever setContentView gets; its taps reach onMenuClick, the back button as HogeActionBar.BACK.
 */
public class BaseSimpleActivity extends BaseActivity implements HogeActionBar.OnMenuClickListener {
    protected HogeActionBar actionBar;
    protected LayoutInflater mLayoutInflater;
    protected FinalDb fdb;
    private PermissionUtil.IPermissionCallBack permissionCallBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The inflater is set first and actionBar last; both setContentView overloads use them, so
        // subclasses call setContentView only after this onCreate returns.
        mLayoutInflater = LayoutInflater.from(this);
        super.onCreate(savedInstanceState);
        fdb = Util.getFinalDb();
        // Made after super.onCreate because initActionBar reads the module_data it fills; this
        // activity is the bar's listener.
        actionBar = new HogeActionBar(this, this);
        initActionBar();
    }

    /** Titles the bar with the module's name and colours. */
    protected void initActionBar() {
        // Without module settings the title is empty, the bar white and the title #333333.
        actionBar.setTitle(ConfigureUtils.getMultiValue(module_data, "name", ""));
        actionBar.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/navBarBackground", "#ffffff"));
        actionBar.setTitleColor(ConfigureUtils.getMultiColor(module_data, "attrs/navBarTitleColor", "#333333"));
    }

    @Override
    public void setContentView(int layoutResID) {
        // Inflating with a null parent drops the layout's root layout_* params;
        // setContentView(View) then gives the view full width and the remaining height.
        setContentView(mLayoutInflater.inflate(layoutResID, null));
    }

    /** As setContentView(int); without the title bar when withActionBar is false. */
    public void setContentView(int layoutResID, boolean withActionBar) {
        if (withActionBar) {
            setContentView(layoutResID);
        } else {
            // The content fills the screen and the bar is never attached.
            super.setContentView(mLayoutInflater.inflate(layoutResID, null));
        }
    }

    @Override
    public void setContentView(View view) {
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        // A view can have only one parent, so a repeated setContentView first takes the bar out of
        // the previous root.
        if (actionBar.getParent() != null) {
            ((ViewGroup) actionBar.getParent()).removeView(actionBar);
        }
        root.addView(actionBar);
        // Height 0 with weight 1 gives the content all the height below the bar.
        root.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        super.setContentView(root);
    }

    @Override
    public void onMenuClick(int id, View view) {
        // Other ids do nothing here; subclasses that add menus override this and call super to
        // keep back working.
        if (id == HogeActionBar.BACK) {
            goBack();
        }
    }

    public void onEventMainThread(EventBean event) {
    }

    public void showToast(String message) {
        CustomToast.showToast(this, message);
    }

    public void showToast(String message, int style) {
        CustomToast.showToast(this, message, style);
    }

    /** Calls back at once when every permission is held, else after the user's answer. */
    public void requestPermission(int requestCode, String[] permissions, PermissionUtil.IPermissionCallBack callBack) {
        // The first missing permission triggers a request for the whole array. An empty array, or
        // one with every permission held, calls permissionsGranted at once.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                // Only one callback is kept; a second request before the answer replaces the
                // first.
                permissionCallBack = callBack;
                ActivityCompat.requestPermissions(this, permissions, requestCode);
                return;
            }
        }
        callBack.permissionsGranted();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Null when no request from requestPermission is pending; the requestCode is not compared,
        // so any pending callback takes the result.
        if (permissionCallBack == null) {
            return;
        }
        PermissionUtil.IPermissionCallBack callBack = permissionCallBack;
        // Cleared before the call, so the callback can start a new request itself.
        permissionCallBack = null;
        // One denial is enough: [GRANTED, DENIED] calls permissionsDenied once and never
        // permissionsGranted.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                callBack.permissionsDenied();
                return;
            }
        }
        callBack.permissionsGranted();
    }
}
