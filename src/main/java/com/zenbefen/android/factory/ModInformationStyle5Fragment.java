/*
 * Fetches the list of columns from the "app_head" API and shows one child fragment per column in a
 * ViewPager, with a tab strip added to the top layout. getContentView reads the colours, binds the
 * views and starts getAppModuleData. Its callbacks save a valid response under the URL and
 * otherwise fall back to the copy cached for that URL. adapterModuleData parses the columns,
 * builds the tab strip through customActionBar, creates the child fragments and opens the column
 * whose id matches the "m" argument. Tab clicks move the pager, and setViewPagerListener passes
 * pager movement back to the tab strip. A search layout sits in the action bar as a menu and opens
 * its link when clicked.
 */
package com.zenbefen.android.factory;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.zenbefen.android.factory.adapter.InformationPagerAdapter;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.ModuleBean;
import com.zenbefen.android.factory.constants.Constants;
import com.zenbefen.android.factory.constants.InfomationModuleData;
import com.zenbefen.android.factory.modinformationstyle5.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.ModInfo5Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.view.InformationStyle5ImageIndicator;
import com.zenbefen.android.factory.views.ActionbarSearchLayout;
import com.zenbefen.android.factory.views.tab.magicindicator.MagicIndicator;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.titles.ScaleTransitionPagerTitleView;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.SizeUtils;

import java.util.ArrayList;
import java.util.List;

public class ModInformationStyle5Fragment extends BaseSimpleFragment {
    /**
     * Parsed column list, replaced on each parse; the navigator adapter reads its size for the tab
     * count and each entry's name for the tab title.
     */
    private List<ModuleBean> columnContent = new ArrayList<>();
    private String module_id;
    private InformationPagerAdapter adapter;
    private List<Fragment> fragmentList = new ArrayList<>();
    /**
     * Position of the column whose module id equals the "m" argument; stays at its previous value,
     * 0 at first, when no column matches, and is reused by dynamicChangeTab.
     */
    private int index = 0;
    private MagicIndicator titleView;
    private int normalColor;
    private int selectedColor;
    /**
     * Menu id under which the search layout is registered; onMenuClick compares against it to open
     * the search link.
     */
    protected final int SEARCHLINK_NAVABAR = 4641;
    private ActionbarSearchLayout mSeatchLayout;
    /**
     * Left at 0 when the sign is a "more" module; otherwise each child receives it under
     * Constants.MENU_HEIGHT.
     */
    private int menuHeight;
    private ViewPager mViewPager;
    private RelativeLayout top_magic_indicator;
    private int actionBarBg;
    private int actionBarTitleColor;

    @Override
    protected View getContentView(LayoutInflater inflater) {
        mContentView = inflater.inflate(R.layout.info_layout5, null);
        module_id = getArguments().getString("m");
        actionBarBg = InfomationModuleData.getNavBarBackground(module_data);
        actionBarTitleColor = InfomationModuleData.getNavBarTitleColor(module_data);
        // Both colours fall back to "#2f8ddf" when the module data has no value for the attribute.
        selectedColor = ConfigureUtils.getMultiColor(module_data, "attrs/tabSelectTitleColor", "#2f8ddf");
        normalColor = ConfigureUtils.getMultiColor(module_data, "attrs/tabTitleColor", "#2f8ddf");
        if (!ConfigureUtils.isMoreModule(sign)) {
            menuHeight = InfomationModuleData.getMenuHeight();
        }
        // initViews has to run before getAppModuleData, because the response callbacks use
        // mViewPager and top_magic_indicator; the progress view stays up until a callback swaps it
        // for content or failure.
        initBaseViews(mContentView);
        showProgressView(false, mContentView);
        initViews();
        getAppModuleData();
        return mContentView;
    }

    private void customActionBar() {
        titleView = new MagicIndicator(mContext);
        titleView.setPadding(Util.toDip(8), 0, Util.toDip(8), 0);
        CommonNavigator navigator = new CommonNavigator(mContext);
        navigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return columnContent == null ? 0 : columnContent.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                // With fewer than 6 columns the titles share the available width equally, e.g. an
                // available width of 1020 with 4 columns gives each title 255; with 6 or more,
                // each title is sized by its text plus 15dp padding on each side. customActionBar
                // is only reached after adapterModuleData has checked that the list is non-empty,
                // so the division has a nonzero count.
                int width = Variable.WIDTH - SizeUtils.dp2px(20);
                ScaleTransitionPagerTitleView colorTransitionPagerTitleView = new ScaleTransitionPagerTitleView(context);
                if (getCount() < 6) {
                    colorTransitionPagerTitleView.setWidth(width / getCount());
                } else {
                    colorTransitionPagerTitleView.setPadding(Util.toDip(15), 0, Util.toDip(15), 0);
                }
                colorTransitionPagerTitleView.setNormalColor(selectedColor);
                // Unselected titles use the selected colour at 0.3 alpha rather than a separate
                // colour, and a max scale of 1 keeps the selected title from growing.
                colorTransitionPagerTitleView.setNormalAlpha(0.3f);
                colorTransitionPagerTitleView.setSelectedColor(selectedColor);
                colorTransitionPagerTitleView.setTextSize(15);
                colorTransitionPagerTitleView.setMaxScale(1f);
                colorTransitionPagerTitleView.setText(columnContent.get(index).getName());
                colorTransitionPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tab click moves the pager; the reverse link, pager to tabs, is set in
                        // setViewPagerListener.
                        mViewPager.setCurrentItem(index);
                    }
                });
                return colorTransitionPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                InformationStyle5ImageIndicator indicator = new InformationStyle5ImageIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setYOffset(Util.toDip(0));
                indicator.setLineWidth(Util.toDip(20));
                indicator.setLineHeight(Util.toDip(3));
                indicator.setRoundRadius(Util.toDip(0));
                indicator.setColors(selectedColor);
                return indicator;
            }
        });

        FrameLayout.LayoutParams indicatorParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        indicatorParams.gravity = Gravity.CENTER;
        // Centres the navigator content inside the indicator view.
        titleView.setMagicLayoutParams(indicatorParams);
        titleView.setNavigator(navigator);
        setViewPagerListener();

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(Variable.WIDTH, Util.toDip(30));
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        titleView.setLayoutParams(layoutParams);

        top_magic_indicator.addView(titleView, new RelativeLayout.LayoutParams(Variable.WIDTH, Util.toDip(40)));
    }

    private void setViewPagerListener() {
        // Forwards every scroll, select and state callback to the tab strip, so its indicator
        // follows swipes as well as clicks.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                titleView.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                titleView.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                titleView.onPageScrollStateChanged(state);
            }
        });
    }

    @Override
    protected void initActionBar() {
        // The search layout is added as a menu before super.initActionBar. Its margins are set
        // afterwards because they depend on how many children the right and left action bar
        // layouts end up with.
        mSeatchLayout = new ActionbarSearchLayout(mContext);
        mSeatchLayout.setModuleData(module_data);
        actionBar.addMenu(SEARCHLINK_NAVABAR, mSeatchLayout, true);
        super.initActionBar();
        if (mSeatchLayout != null) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mSeatchLayout.getLayoutParams();
            // Example: a right layout holding only one child gives a 9dp right margin, otherwise
            // 5dp; a left layout with one child gives a 12dp left margin, otherwise 5dp.
            params.rightMargin = ((LinearLayout) actionBar.getRightLayout()).getChildCount() == 1 ? SizeUtils.dp2px(9) : SizeUtils.dp2px(5);
            params.leftMargin = actionBar.getLayout_left().getChildCount() == 1 ? SizeUtils.dp2px(12) : SizeUtils.dp2px(5);
            mSeatchLayout.setLayoutParams(params);
        }
    }

    private void initViews() {
        mViewPager = mContentView.findViewById(R.id.view_pager);
        top_magic_indicator = mContentView.findViewById(R.id.top_magic_indicator);
    }

    @Override
    public void onMenuClick(int id, View v) {
        super.onMenuClick(id, v);
        if (id == SEARCHLINK_NAVABAR) {
            if (mSeatchLayout != null) {
                // Opens whatever link and parameters the search layout holds, and does so only for
                // the search menu id.
                Go2Util.goTo(mContext, "", mSeatchLayout.getLink(), "", mSeatchLayout.getParamBundle());
            }
        }
    }

    private void getAppModuleData() {
        final String url = ConfigureUtils.getUrl(api_data, "app_head");
        // The cached copy is looked up before the request and captured by both callbacks as their
        // fallback.
        final DBListBean bean = (DBListBean) Util.find(fdb, DBListBean.class, url);
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String s) {
                // A valid response is cached under the URL before display; an invalid one falls
                // back to the cached data, and with no cache the failure view is shown.
                if (ValidateHelper.isValidData(mContext, s)) {
                    Util.save(fdb, DBListBean.class, s, url);
                    showContentView(false, mContentView);
                    adapterModuleData(s);
                } else if (bean != null) {
                    adapterModuleData(bean.getData());
                    showContentView(false, mContentView);
                } else {
                    showLoadingFailureContainer(false, mContentView);
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String s) {
                if (bean != null) {
                    adapterModuleData(bean.getData());
                    showContentView(false, mContentView);
                } else {
                    showLoadingFailureContainer(false, mContentView);
                }
            }
        });
    }

    private void adapterModuleData(String s) {
        // A null or empty parse returns without touching the pager or the tab strip.
        columnContent = JsonUtil.parseModule(s);
        if (columnContent == null || columnContent.size() == 0)
            return;
        customActionBar();
        fragmentList.clear();
        int size = columnContent.size();
        for (int i = 0; i < size; i++) {
            ModuleBean bean = columnContent.get(i);
            Bundle bundle = new Bundle();
            // Example: if "m" matches the third column's id, index becomes 2 and the pager opens
            // there; with duplicate ids the last match wins.
            if (TextUtils.equals(module_id, bean.getModule_id())) {
                index = i;
            }
            // Each child gets the menu height, the column's module id as "sign", "HIDE_ACTIONBAR"
            // set to "1", the column's outlink and this module's action bar colours.
            bundle.putInt(Constants.MENU_HEIGHT, menuHeight);
            bundle.putString("sign", bean.getModule_id());
            bundle.putString("HIDE_ACTIONBAR", "1");
            bundle.putString("outLink", bean.getOutlink());
            bundle.putInt("ActionBarBg", actionBarBg);
            bundle.putInt("ActionBarTitleColor", actionBarTitleColor);
            Fragment fragment = ModInfo5Util.getFragment(bundle);
            // A column with no fragment from ModInfo5Util still gets an empty Fragment, so pages
            // stay aligned with tabs; only debug builds show a "module not configured" toast.
            if (fragment == null) {
                fragment = new Fragment();
                if (Variable.IS_DEBUG) {
                    CustomToast.showToast(mContext, bean.getModule_id() + "模块未配置");
                }
            }
            fragmentList.add(fragment);
        }
        // The adapter is created once on the child fragment manager; later parses hand the
        // refilled fragmentList over through setList.
        if (adapter == null) {
            FragmentManager manager = getChildFragmentManager();
            adapter = new InformationPagerAdapter(manager, fragmentList);
            mViewPager.setAdapter(adapter);
        } else {
            adapter.setList(fragmentList);
        }
        mViewPager.setCurrentItem(index);
    }

    @Override
    protected void dynamicChangeTab() {
        // After Variable.DYNAMIC_TAB_DELAY, reselects the matched column; index 0 is skipped.
        Util.getHandler(mContext).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (index != 0) {
                    mViewPager.setCurrentItem(index);
                }
            }
        }, Variable.DYNAMIC_TAB_DELAY);
    }
}
