/*
 * Hosts PhotoEditProFragment full-screen in android.R.id.content, giving it the intent's "extra"
 * bundle as arguments. Each new intent replaces the fragment with a fresh one. Swipe callbacks and
 * activity results go to the current fragment, and toHome goes back.
 */
package com.zenbefen.android.factory;

import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.zenbefen.android.factory.base.BaseActivity;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.interfaces.HomeEvent;

/**
 * Describe:图片编辑模块
 */
public class TujiPicItemEditActivity extends BaseActivity implements HomeEvent {
    private Bundle bundle;
    /**
     * The fragment on screen; it stays null if restoring finds none, which is why every forwarding
     * call checks it.
     */
    private BaseSimpleFragment mFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A translucent window format lets the fragment draw with transparency over the window.
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        // A recreated activity keeps the fragment the system restored, with its edit.
        if (savedInstanceState == null) {
            getModuleDate();
        } else {
            // The restored fragment is found by its container id, the same id gotoChild replaces
            // into.
            mFragment = (BaseSimpleFragment) getSupportFragmentManager().findFragmentById(android.R.id.content);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        getModuleDate();
    }

    private void getModuleDate() {
        // onNewIntent sets the new intent first, so a new intent's extras are the ones read.
        bundle = getIntent().getBundleExtra("extra");
        gotoChild(bundle);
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

    /**
     * The fragment's picker is started through this activity, so its result is handed on.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mFragment != null) {
            mFragment.onActivityResult(requestCode, resultCode, data);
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
    public void toHome() {
        goBack();
    }

    @Override
    public void rightClick() {

    }


    @Override
    public void gotoChild(Bundle bundle) {
        mFragment = new PhotoEditProFragment();
        mFragment.setArguments(bundle);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(android.R.id.content, mFragment);
        // Allowing state loss lets the replace run even after state was saved, such as during
        // onNewIntent while paused; the transaction may then be dropped on restore.
        transaction.commitAllowingStateLoss();
    }

    @Override
    public boolean isMenuOpen() {
        // Always false, so callers never treat a menu as open on this screen.
        return false;
    }
}
