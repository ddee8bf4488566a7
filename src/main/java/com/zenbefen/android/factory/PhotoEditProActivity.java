package com.zenbefen.android.factory;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zenbefen.android.factory.actionbar.HogeActionBarActivity;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.interfaces.HomeEvent;

public class PhotoEditProActivity extends HogeActionBarActivity implements HomeEvent {

	private BaseSimpleFragment mFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState == null) {
			getDetailFragment();
		} else {
			mFragment = (BaseSimpleFragment) getSupportFragmentManager().findFragmentById(android.R.id.content);
		}
	}

	/**
	 * The first onCreate builds a PhotoEditProFragment with the inherited bundle as its arguments;
	 * a recreated activity keeps the fragment the system restored.
	 */
	private void getDetailFragment() {
		mFragment = new PhotoEditProFragment();
		mFragment.setArguments(bundle);
		gotoChild(null);
	}

	/**
	 * The fragment's picker is started through this activity, so its result is handed on.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		mFragment.onActivityResult(requestCode, resultCode, data);
	}

	protected void initActionBar() {
		super.initActionBar();
	}

	@Override
	public void toHome() {
		finish();
	}

	@Override
	public void rightClick() {
	}

	/**
	 * The bundle argument is not used, and mFragment replaces whatever is in android.R.id.content.
	 * commitAllowingStateLoss lets the commit run after state is saved, but the change can be lost
	 * on restore.
	 */
	@Override
	public void gotoChild(Bundle bundle) {
		FragmentManager fragmentManager = this.getSupportFragmentManager();
		FragmentTransaction transationFrag = fragmentManager.beginTransaction();
		transationFrag.replace(android.R.id.content, mFragment);
		transationFrag.commitAllowingStateLoss();
	}

	@Override
	public boolean isMenuOpen() {
		return false;
	}


}
