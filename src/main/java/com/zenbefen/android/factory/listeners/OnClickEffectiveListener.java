package com.zenbefen.android.factory.listeners;

import android.view.View;

/**
 * A click listener that ignores a click coming within 500 ms of the previous accepted one, so a
 * double tap acts once.
 */
public abstract class OnClickEffectiveListener implements View.OnClickListener {

    private static final long MIN_CLICK_INTERVAL = 500;

    private long lastClickTime;

    @Override
    public void onClick(View v) {
        long now = System.currentTimeMillis();
        if (lastClickTime != 0 && now - lastClickTime < MIN_CLICK_INTERVAL) {
            return;
        }
        lastClickTime = now;
        onClickEffective(v);
    }

    public abstract void onClickEffective(View view);
}
