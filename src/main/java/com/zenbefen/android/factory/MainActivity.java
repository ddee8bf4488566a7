/*
 * Builds the launcher layout in code: a content container above a 50dp tab bar. Only after
 * PrivacyPolicyUtil calls next() does showModules read the "modules" array from
 * ConfigureUtils.config_map. It creates each module's fragment by reflection and adds them all in
 * one transaction, with every fragment after the first hidden. It also adds one tab per fragment.
 * select then keeps the shown fragment, its tab colour and its user-visible hint in step.
 */
package com.zenbefen.android.factory;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.PrivacyPolicyUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.ReflectUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The launcher: after the agreement dialog (PrivacyPolicyUtil), one tab per module of the
 * configuration, each showing the module's fragment (GENERAL_PACKAGE_NAME + native_ui +
 * "Fragment", argument "sign").
 */
public class MainActivity extends AppCompatActivity {
    /**
     * fragments and tabs are parallel lists: entry i in each belongs to the same module, and both
     * grow only together in showModules.
     */
    private final List<Fragment> fragments = new ArrayList<>();
    private final List<TextView> tabs = new ArrayList<>();
    private FrameLayout container;
    private LinearLayout tabBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        container = new FrameLayout(this);
        // The container needs an id because transaction.add places fragments by container id.
        container.setId(View.generateViewId());
        // Height 0 with weight 1 lets the container take all the height the tab bar leaves.
        root.addView(container, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        tabBar = new LinearLayout(this);
        tabBar.setBackgroundColor(Color.parseColor("#f7f7f7"));
        root.addView(tabBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Util.dip2px(50)));
        setContentView(root);
        // Until next() is called the tab bar stays empty and no module fragment exists.
        PrivacyPolicyUtil.showPrivacyPolicy(this, new PrivacyPolicyUtil.AgreeListener() {
            @Override
            public void next() {
                showModules();
            }
        });
    }

    /** The module tabs, once the agreement is settled. */
    private void showModules() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // If parsing gives null, the loop guard skips every step and the screen shows no tabs.
        JSONArray modules = JSON.parseArray(ConfigureUtils.config_map.get("modules"));
        for (int i = 0; modules != null && i < modules.size(); i++) {
            Map<String, String> module = ConfigureUtils.toMap(modules.getString(i));
            Fragment fragment = ReflectUtil.getFragment(Variable.GENERAL_PACKAGE_NAME + module.get("native_ui") + "Fragment");
            // A module whose fragment cannot be created gets no tab either, so fragments and tabs
            // stay the same length.
            if (fragment == null) {
                continue;
            }
            Bundle arguments = new Bundle();
            arguments.putString("sign", module.get("uniqueid"));
            fragment.setArguments(arguments);
            // Only the first kept fragment starts with a true visible hint, because fragments is
            // still empty at that point.
            fragment.setUserVisibleHint(fragments.isEmpty());
            transaction.add(container.getId(), fragment);
            // The first fragment stays shown; every later one is added hidden, so only one is
            // visible after the commit.
            if (!fragments.isEmpty()) {
                transaction.hide(fragment);
            }
            // The index is taken before the add, so it equals this fragment's position. For
            // example, if module 1 of 3 is skipped, module 2 gets index 1.
            final int index = fragments.size();
            fragments.add(fragment);
            TextView tab = new TextView(this);
            tab.setText(module.get("name"));
            tab.setGravity(Gravity.CENTER);
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(index);
                }
            });
            tabBar.addView(tab, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
            tabs.add(tab);
        }
        // commitNow runs the adds at once, so select(0) below works on fragments that are already
        // attached.
        transaction.commitNow();
        // With no fragments, nothing is selected and select is never called.
        if (!fragments.isEmpty()) {
            select(0);
        }
    }

    /**
     * Shows fragment index and hides the rest in one transaction, colouring its tab red and the
     * others grey. For example, select(1) with three fragments shows 1 and hides 0 and 2. The
     * visible hint is set only where it differs, so unchanged fragments get no extra hint call.
     */
    private void select(int index) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.size(); i++) {
            boolean selected = i == index;
            tabs.get(i).setTextColor(selected ? Color.parseColor("#e02020") : Color.parseColor("#666666"));
            if (selected) {
                transaction.show(fragments.get(i));
            } else {
                transaction.hide(fragments.get(i));
            }
            if (fragments.get(i).getUserVisibleHint() != selected) {
                fragments.get(i).setUserVisibleHint(selected);
            }
        }
        transaction.commitNow();
    }
}
