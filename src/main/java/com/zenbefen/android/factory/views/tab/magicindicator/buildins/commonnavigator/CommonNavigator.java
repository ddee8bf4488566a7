/*
 * Builds a row of title views and an optional indicator from a CommonNavigatorAdapter, stacking
 * the indicator over the titles inside a horizontal scroll view. After each layout it records
 * every title's bounds and passes them to the indicator. Page events from MagicIndicator set the
 * current position and offset. update then sets each title's select fraction, moves the indicator
 * and scrolls the row so the point between the current and next title sits in the middle. Titles
 * and indicator must be Views, because they are cast to View when added.
 */
package com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

import java.util.ArrayList;
import java.util.List;

/**
 * A horizontally scrolling row of the adapter's titles with its indicator laid over them. Page
 * events move the indicator, fade the titles and keep the selected title in view.
 */
public class CommonNavigator extends FrameLayout {
    private final HorizontalScrollView scrollView;
    private final FrameLayout content;
    private final LinearLayout titleContainer;
    private IPagerIndicator indicator;
    /**
     * The same list object is cleared and refilled on every layout, and the indicator keeps this
     * reference, so it sees the new bounds without being handed them again.
     */
    private final List<Rect> positions = new ArrayList<>();
    private int position;
    private float positionOffset;
    /**
     * Read by onPageSelected to tell a tap-driven jump from a drag that reports its own scroll
     * events.
     */
    private int scrollState = ViewPager.SCROLL_STATE_IDLE;

    public CommonNavigator(Context context) {
        super(context);
        scrollView = new HorizontalScrollView(context);
        scrollView.setHorizontalScrollBarEnabled(false);
        content = new FrameLayout(context);
        titleContainer = new LinearLayout(context);
        content.addView(titleContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        scrollView.addView(content, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        addView(scrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Builds the titles and the indicator from adapter. */
    public void setAdapter(CommonNavigatorAdapter adapter) {
        // Views from an earlier adapter are removed first, so calling setAdapter again replaces
        // the titles and indicator rather than adding to them.
        titleContainer.removeAllViews();
        if (indicator != null) {
            content.removeView((View) indicator);
        }
        for (int i = 0, count = adapter.getCount(); i < count; i++) {
            titleContainer.addView((View) adapter.getTitleView(getContext(), i),
                    new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        indicator = adapter.getIndicator(getContext());
        if (indicator != null) {
            content.addView((View) indicator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        // Until the next layout positions still holds old bounds or none, so this call only
        // updates the title fractions and the indicator's colour.
        update();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Title bounds change whenever the row is laid out again, for example after new titles are
        // added, so they are collected afresh each time.
        positions.clear();
        for (int i = 0; i < titleContainer.getChildCount(); i++) {
            View title = titleContainer.getChildAt(i);
            positions.add(new Rect(title.getLeft(), title.getTop(), title.getRight(), title.getBottom()));
        }
        if (indicator != null) {
            indicator.onPositionDataProvide(positions);
        }
        // Runs after the bounds are known so the indicator and the scroll position match the
        // current page straight after layout.
        update();
    }

    public void onPageScrolled(int position, float positionOffset) {
        this.position = position;
        this.positionOffset = positionOffset;
        update();
    }

    /** A jump without scrolling selects at once; a scroll's own events move the titles. */
    public void onPageSelected(int position) {
        // Selection while idle means no scroll events will follow, so the page is applied at once
        // with offset 0.
        if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
            onPageScrolled(position, 0);
        }
    }

    public void onPageScrollStateChanged(int state) {
        scrollState = state;
    }

    private void update() {
        for (int i = 0; i < titleContainer.getChildCount(); i++) {
            // Example: position 2 with offset 0.25 gives title 2 a fraction of 0.75, title 3 a
            // fraction of 0.25 and every other title 0.
            float fraction = i == position ? 1 - positionOffset : i == position + 1 ? positionOffset : 0;
            ((IPagerTitleView) titleContainer.getChildAt(i)).setSelectFraction(fraction);
        }
        if (indicator != null) {
            indicator.onPageScrolled(position, positionOffset);
        }
        // positions is empty before the first layout, and this check keeps the get calls below in
        // range.
        if (position < positions.size()) {
            Rect current = positions.get(position);
            // On the last title, next is the same title, so the centre stays put.
            Rect next = positions.get(Math.min(position + 1, positions.size() - 1));
            // Example: centres at 100 and 300 with offset 0.5 give 200; in a 400 px wide view that
            // scrolls to 0, putting the centre in the middle.
            float centre = current.centerX() + (next.centerX() - current.centerX()) * positionOffset;
            scrollView.scrollTo((int) (centre - scrollView.getWidth() / 2f), 0);
        }
    }
}
