/*
 * Hosts a single ModSpotStyle13DetailFragment across the whole screen. On creation and on each new
 * intent it reads the "extra" bundle and passes it to gotoChild, which adds this screen's sign,
 * reuses or creates the fragment, and puts it into android.R.id.content. The back key and toHome
 * both go through goBack, and left/right swipe events are forwarded to the fragment when it
 * exists.
 */
package com.zenbefen.android.factory;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zenbefen.android.factory.base.BaseActivity;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.fragment.ModSpotStyle13DetailFragment;
import com.zenbefen.android.factory.interfaces.HomeEvent;

public class ModSpotStyle13MergerDetailActivity extends BaseActivity implements HomeEvent {
    private Bundle bundle;
    private BaseSimpleFragment mFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getModuleDate();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        getModuleDate();
    }

    private void getModuleDate() {
        Intent intent = getIntent();
        // With no "extra" bundle, gotoChild returns early and nothing is shown.
        bundle = intent.getBundleExtra("extra");
        gotoChild(bundle);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is handled on key down only; the method returns false for every key.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            goBack();
        }
        return false;
    }

    @Override
    public void left2Right() {
        if (mFragment != null) {
            mFragment.left2Right();
        }
    }

    @Override
    public void right2Left() {
        if (mFragment != null) {
            mFragment.right2Left();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void rightClick() {

    }

    @Override
    public void toHome() {
        goBack();
    }

    @Override
    public void gotoChild(Bundle bundle) {
        if (bundle == null) return;
        // The fragment finds its module (api map) by the sign Go2Util gave this screen.
        bundle.putString("sign", sign);

        // The same fragment instance is kept and given new arguments on each new intent.
        if (mFragment == null)
            mFragment = new ModSpotStyle13DetailFragment();

        mFragment.setArguments(bundle);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.replace(android.R.id.content, mFragment);
        // Allows the replace to run even after state is saved; the transaction may then be lost if
        // the activity is restored.
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void goBack() {
        // In landscape the first back only turns the screen to portrait.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            // In portrait, back follows the base activity's behaviour.
            super.goBack();
        }
    }

    @Override
    public boolean isMenuOpen() {
        return false;
    }
}
