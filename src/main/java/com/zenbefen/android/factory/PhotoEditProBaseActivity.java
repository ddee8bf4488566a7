/*
 * Base screen that recolours the status bar to 0xFF333333 every time the activity starts;
 * left2Right does nothing here.
 */
package com.zenbefen.android.factory;

import android.os.Build;
import android.view.View;

import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.jaeger.library.StatusBarUtil;

public class PhotoEditProBaseActivity extends BaseSimpleActivity {

	@Override
	public void left2Right() {

	}

	protected String imagePath;

	@Override
	protected void onStart() {
		super.onStart();
		setStatusBar(0xFF333333, false);
	}

	/**
	 * Does nothing below API 23; with light false it resets all system UI flags, which also drops
	 * any light-status-bar flag.
	 */
	private void setStatusBar(int color, boolean light) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			StatusBarUtil.setColorNoTranslucent(PhotoEditProBaseActivity.this, color);
			if (!light) {
				getWindow().getDecorView().setSystemUiVisibility(
						View.SYSTEM_UI_FLAG_VISIBLE);
			}
		}
	}

}
