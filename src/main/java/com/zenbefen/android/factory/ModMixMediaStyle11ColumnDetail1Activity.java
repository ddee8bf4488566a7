/*
 * Shows the detail of one media item, chosen by the "id" in the activity bundle, by fetching it
 * from the "column" API and opening an audio or video detail fragment for the first parsed
 * VodBean. An invalid response, a network error, a parse exception or an empty list each end in
 * the failure view; on a network error the failure view also offers retry. onNewIntent swaps in
 * the new intent, reloads the module data, clears the current item and reloads after 100 ms.
 * HomeEvent swipe calls are passed on to the current fragment. The back key goes through goBack,
 * which turns landscape back to portrait before it allows leaving.
 */
package com.zenbefen.android.factory;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zenbefen.android.factory.base.BaseActivity;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.VodBean;
import com.zenbefen.android.factory.fragment.ModMixMediaStyle11VodDetailAudioFragment;
import com.zenbefen.android.factory.fragment.ModMixMediaStyle11VodDetailVideoFragment;
import com.zenbefen.android.factory.interfaces.HomeEvent;
import com.zenbefen.android.factory.modmixmediastyle11.R;
import com.zenbefen.android.factory.parse.MixMediaJsonParse;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.HGLNet;

import java.util.ArrayList;

public class ModMixMediaStyle11ColumnDetail1Activity extends BaseActivity implements HomeEvent {

    private BaseSimpleFragment mFragment; //详情 fragment

    private RelativeLayout root_view;

    private String contentId;   //请求数据的id

    /**
     * First item of the last response; null until loaded, and getDetailFragment treats null as a
     * failure.
     */
    private VodBean bean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mixmedia11_vod_detail_layout);
        root_view = findViewById(R.id.root_view);
        initBaseViews();
        loadVodData();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        getModuleData();
        // Cleared so that a new load returning no item shows failure rather than the previous
        // item.
        bean = null;
        Util.getHandler(mContext).postDelayed(new Runnable() {
            @Override
            public void run() {
                loadVodData();
            }
        }, 100);
    }

    private void loadVodData() {
        // Read again on every load, so after onNewIntent the id comes from the new intent's data.
        contentId = bundle.getString("id");

        // Example: with contentId "42" the column URL gets "&id=42" appended.
        String url = ConfigureUtils.getUrl(api_data, "column") + "&id=" + contentId;
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String s) {
                if (!ValidateHelper.isValidData(mContext, s)) {
                    showLoadingFailureContainer(false, root_view);
                    return;
                }
                try {
                    // A parse exception is caught and logged, leaving bean null, so
                    // getDetailFragment still runs and shows the failure view.
                    ArrayList<VodBean> list = MixMediaJsonParse.getVodList(s);
                    if (list != null && list.size() > 0) {
                        bean = list.get(0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                getDetailFragment();
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String s) {
                if (!Util.isConnected()) {
                    showToast(R.string.error_connection, 100);
                }
                showLoadingFailureContainer(false, root_view);
                if (mFailureRetryText != null) {
                    // Retry shows the progress view again and repeats the whole load.
                    mFailureRetryText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showProgressView(false, root_view);
                            loadVodData();
                        }
                    });
                }
            }
        });
    }

    /**
     * 获取详情fragment
     */
    private void getDetailFragment() {

        if (bean == null) {
            showLoadingFailureContainer(false, root_view);
            return;
        }
        showContentView(false, root_view);
        // The item's is_audio value decides between the audio and the video fragment; both receive
        // the sign, the id and the bean, and the activity bundle becomes their arguments.
        if (ConvertUtils.toBoolean(bean.getIs_audio())) {
            mFragment = new ModMixMediaStyle11VodDetailAudioFragment(sign, contentId, bean);
        } else {
            mFragment = new ModMixMediaStyle11VodDetailVideoFragment(sign, contentId, bean);
        }
        mFragment.setArguments(bundle);
        gotoChild(null);
    }

    @Override
    public void toHome() {
        goBack();
    }

    @Override
    public void gotoChild(Bundle bundle) {
        // The bundle parameter is not used; the current mFragment replaces the contents of
        // root_view. commitAllowingStateLoss lets this run from a network callback even after the
        // activity state was saved.
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.replace(R.id.root_view, mFragment);
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void rightClick() {

    }

    @Override
    public void left2Right() {
        if (mFragment != null)
            mFragment.left2Right();
    }

    @Override
    public void right2Left() {
        if (mFragment != null)
            mFragment.right2Left();
    }

    @Override
    public boolean isMenuOpen() {
        return false;
    }

    @Override
    public void goBack() {
        // In landscape, back only rotates to portrait and stays; a second back then leaves through
        // super.goBack.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            super.goBack();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed here so that the orientation rule in goBack applies.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
