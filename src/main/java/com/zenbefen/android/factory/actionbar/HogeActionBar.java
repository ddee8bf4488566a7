/*
 * Title bar built in code: a 48dp white RelativeLayout holding a full-width title area, left and
 * right LinearLayouts pinned to the edges, and a bottom divider. The constructor installs a
 * default back button through setBackView. Each view added with a binding goes through bind, which
 * routes its taps to the owner's listener with a fixed id. Left and right views can be replaced or
 * cleared while the title area stays.
 */
package com.zenbefen.android.factory.actionbar;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.util.Util;

/**
 * The screens' title bar: a back button and left views, a title in the middle and menus on the
 * right. A tap on any of them reaches the owner's onMenuClick with the view's id; the back
 * button's id is BACK (-2).
 */
public class HogeActionBar extends RelativeLayout {
    /**
     * Ids given to addMenu or addLeftView should differ from this value, or their taps reach the
     * owner as back taps.
     */
    public static final int BACK = -2;

    public interface OnMenuClickListener {
        void onMenuClick(int id, View view);
    }

    /**
     * May be null; bind then makes every tap do nothing.
     */
    private final OnMenuClickListener listener;
    private final LinearLayout layout_left;
    private final LinearLayout layout_right;
    private final RelativeLayout layout_title;
    private final TextView titleView;
    private final View divider;
    /**
     * Tracks the current back button so setBackView can remove it; it becomes null after
     * removeAllLeftView.
     */
    private View backView;

    public HogeActionBar(Context context, OnMenuClickListener listener) {
        super(context);
        this.listener = listener;
        setBackgroundColor(Color.WHITE);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Util.dip2px(48)));

        layout_title = new RelativeLayout(context);
        // The title area spans the whole bar and is added first. The left and right groups, added
        // later, lie above it and get touches first where they overlap.
        LayoutParams titleParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addView(layout_title, titleParams);
        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleView.setTextColor(Color.BLACK);
        titleView.setSingleLine(true);
        LayoutParams textParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Centred in the full width of the bar, whatever the sizes of the side groups.
        textParams.addRule(CENTER_IN_PARENT);
        layout_title.addView(titleView, textParams);

        layout_left = new LinearLayout(context);
        layout_left.setGravity(Gravity.CENTER_VERTICAL);
        LayoutParams leftParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        leftParams.addRule(ALIGN_PARENT_LEFT);
        addView(layout_left, leftParams);

        layout_right = new LinearLayout(context);
        layout_right.setGravity(Gravity.CENTER_VERTICAL);
        LayoutParams rightParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        rightParams.addRule(ALIGN_PARENT_RIGHT);
        addView(layout_right, rightParams);

        divider = new View(context);
        divider.setBackgroundColor(Color.parseColor("#dddddd"));
        // A height of 1 is in raw pixels, not dp.
        LayoutParams dividerParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
        dividerParams.addRule(ALIGN_PARENT_BOTTOM);
        addView(divider, dividerParams);

        TextView back = new TextView(context);
        back.setText("返回");
        back.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        back.setTextColor(Color.BLACK);
        back.setGravity(Gravity.CENTER);
        back.setPadding(Util.dip2px(12), 0, Util.dip2px(12), 0);
        // Going through setBackView puts the default button at index 0 of the left group and binds
        // it to BACK.
        setBackView(back);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setTitleColor(int color) {
        titleView.setTextColor(color);
    }

    /** Puts view in place of the title. */
    public void setTitleView(View view) {
        // This also removes titleView; later setTitle calls change the detached titleView, which
        // is no longer shown.
        layout_title.removeAllViews();
        layout_title.addView(view);
    }

    public void removeTitleViews() {
        layout_title.removeAllViews();
    }

    /** Puts view in place of the back button; its tap still arrives as BACK. */
    public void setBackView(View view) {
        // Only one back view is kept. The new one is inserted at index 0 so it stays left of views
        // from addLeftView.
        if (backView != null) {
            layout_left.removeView(backView);
        }
        backView = view;
        layout_left.addView(view, 0, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        bind(BACK, view);
    }

    public void hideLeftMenu() {
        // GONE also frees the button's space, so the other left views move to the edge.
        if (backView != null) {
            backView.setVisibility(GONE);
        }
    }

    public void addLeftView(int id, View view, boolean selfClick) {
        layout_left.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // With selfClick true the view keeps its own click listener and the bar never reports it.
        if (!selfClick) {
            bind(id, view);
        }
    }

    public void removeAllLeftView() {
        layout_left.removeAllViews();
        // The back button goes with the rest, so hideLeftMenu then does nothing, and a later
        // setBackView only adds.
        backView = null;
    }

    public void addMenu(int id, View view) {
        addMenu(id, view, false);
    }

    /** Taps on view reach onMenuClick with id whatever selfClick says (callers pass either). */
    public void addMenu(int id, View view, boolean selfClick) {
        layout_right.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        bind(id, view);
    }

    public void removeAllMenu() {
        layout_right.removeAllViews();
    }

    public View getRightLayout() {
        return layout_right;
    }

    public ViewGroup getLayout_left() {
        return layout_left;
    }

    public void hideDivider() {
        divider.setVisibility(GONE);
    }

    /** A hidden bar keeps no space above the content. */
    public void setHide_actionBar(boolean hide) {
        setVisibility(hide ? GONE : VISIBLE);
    }

    /**
     * Replaces any click listener view already had. Each tap reports the fixed id and the tapped
     * view.
     */
    private void bind(final int id, View view) {
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onMenuClick(id, v);
                }
            }
        });
    }
}
