/*
 * Builds a tabbed list screen: it inflates the layout, then requests the tag list from the
 * "tuwenol_home_sort" API, caching each valid response and falling back to the cached copy when a
 * response is invalid or the request fails. adapterModuleData turns the tags into TabData entries,
 * builds a new top title bar and one ModSpotStyle13SubFragment per tab, and hands them to the
 * ViewPager adapter. A page-change listener forwards pager scroll events to the title bar, and a
 * tap on a title sets the pager's page, which keeps the two in step. index is the page selected
 * after each load and after a dynamic tab change.
 */
package com.zenbefen.android.factory;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.zenbefen.android.factory.adapter.Spot13PagerAdapter;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.TabData;
import com.zenbefen.android.factory.bean.TagBean;
import com.zenbefen.android.factory.constants.Constants;
import com.zenbefen.android.factory.modspotstyle13.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.view.Spot13ImageIndicator;
import com.zenbefen.android.factory.views.tab.magicindicator.MagicIndicator;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.titles.ScaleTransitionPagerTitleView;
import com.zenbefen.android.util.HGLNet;

import java.util.ArrayList;
import java.util.List;

public class ModSpotStyle13Fragment extends BaseSimpleFragment {

    /**
     * Tabs currently shown, one per tag. It is cleared only when a new non-empty tag list arrives,
     * so it carries over between loads.
     */
    private ArrayList<TabData> columnContent = new ArrayList<>();
    private ViewPager mViewPager;
    /**
     * Reused across loads: cleared and refilled in adapterModuleData, then given to the pager
     * adapter.
     */
    private List<Fragment> fragmentList = new ArrayList<>();
    private Spot13PagerAdapter adapter;
    private RelativeLayout top_magic_indicator;
    private MagicIndicator titleView;
    /**
     * Page to select after a load; dynamicChangeTab reapplies it only when it is not 0.
     */
    private int index = 0;

    /**
     * 顶部指示器背景颜色
     */
    private int magicIndicatorBgColor;

    /**
     * 顶部label选中颜色
     */
    private int selectedColor;
    /**
     * Passed to every sub fragment; it stays 0 when the module counts as a "more" module.
     */
    private int menuHeight;


    @Override
    protected View getContentView(LayoutInflater inflater) {
        // Colors are set before initViews because initViews paints the top bar with
        // magicIndicatorBgColor; getAppModuleData runs last because its callbacks use the views
        // found here.
        mContentView = inflater.inflate(R.layout.spot13_main, null);
        magicIndicatorBgColor = Color.WHITE;
        selectedColor = Color.parseColor("#000000");
        initBaseViews(mContentView);
        showProgressView(false, mContentView);
        initViews();
        getAppModuleData();
        return mContentView;
    }

    private void initViews() {
        mViewPager = mContentView.findViewById(R.id.view_pager);
        if (!ConfigureUtils.isMoreModule(sign)) {
            // Prefers attrs/menuActualHeight, then attrs/menuHeight, then 0.
            menuHeight = ConfigureUtils.getMultiNum(ConfigureUtils.config_map, "attrs/menuActualHeight",
                    ConfigureUtils.getMultiNum(ConfigureUtils.config_map, "attrs/menuHeight", 0));
        }
        top_magic_indicator = mContentView.findViewById(R.id.top_magic_indicator);
        top_magic_indicator.setBackgroundColor(magicIndicatorBgColor);
    }

    private void getAppModuleData() {
        final String url = ConfigureUtils.getUrl(api_data, "tuwenol_home_sort");
        // The cached copy is read before the request so that both callbacks can fall back to it.
        final DBListBean bean = (DBListBean) Util.find(fdb, DBListBean.class, url);
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                // A valid response is cached under its url before it is shown, so later failures
                // can reuse it.
                if (ValidateHelper.isValidData(mContext, response)) {
                    Util.save(fdb, DBListBean.class, response, url);
                    showContentView(false, mContentView);
                    adapterModuleData(response);
                } else {
                    // Invalid response: show the cached data if there is any, otherwise the
                    // failure view.
                    if (bean != null) {
                        adapterModuleData(bean.getData());
                        showContentView(false, mContentView);
                    } else {
                        showLoadingFailureContainer(false, mContentView);
                    }

                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String response) {
                // Request failed: same fallback as an invalid response.
                if (bean != null) {
                    adapterModuleData(bean.getData());
                    showContentView(false, mContentView);
                } else {
                    showLoadingFailureContainer(false, mContentView);
                }
            }
        });
    }

    /**
     * When parsing yields null or no tags, columnContent keeps its previous tabs. On the first
     * load that means the single tab "全部" with an empty tag (all spots).
     */
    private void adapterModuleData(String jsonData) {
        ArrayList<TagBean> tagBeanList = JsonUtil.getTagBeanList(jsonData);
        // A null or empty tag list leaves the previous tabs in place.
        if (null != tagBeanList && tagBeanList.size() > 0) {
            columnContent.clear();
            for (TagBean tag : tagBeanList) {
                TabData tabData = new TabData();
                tabData.setTitle(tag.getName());
                tabData.setTag(tag.getId());
                columnContent.add(tabData);
            }
        }
        // Guarantees at least one tab, so the pager and title bar are never empty.
        if (columnContent.size() < 1) {
            TabData tabData = new TabData();
            tabData.setTitle("全部");
            tabData.setTag("");
            columnContent.add(tabData);
        }

        if (columnContent.size() == 0) {
            top_magic_indicator.setVisibility(View.GONE);
        } else {
            top_magic_indicator.setVisibility(View.VISIBLE);
        }

        // Must run after columnContent is final, because the navigator reads its size and titles.
        initCustomTopView();

        fragmentList.clear();
        // Each sub fragment gets the sign, the tab's tag as "id", its title, the menu height and
        // the two flag strings. With three tags this makes three fragments, in tag order.
        for (int i = 0, j = columnContent.size(); i < j; i++) {
            TabData tabData = columnContent.get(i);
            Bundle bundle = new Bundle();
            bundle.putString("sign", sign);
            bundle.putString("id", (String) tabData.getTag());
            bundle.putString("title", tabData.getTitle());
            bundle.putInt(Constants.MENU_HEIGHT, menuHeight);
            bundle.putString("HIDE_ACTIONBAR", "1");
            bundle.putString("isFromListContainer", "1");

            ModSpotStyle13SubFragment fragment = new ModSpotStyle13SubFragment();
            fragment.setArguments(bundle);
            fragmentList.add(fragment);
        }

        // The first load creates the adapter on the child fragment manager; later loads only swap
        // in the rebuilt list.
        if (adapter == null) {
            FragmentManager fragmentManager = getChildFragmentManager();
            adapter = new Spot13PagerAdapter(fragmentManager, fragmentList);
            mViewPager.setAdapter(adapter);
        } else {
            adapter.setList(fragmentList);
        }
        mViewPager.setCurrentItem(index);

    }

    private void initCustomTopView() {
        titleView = new MagicIndicator(mContext);
        titleView.setPadding(Util.toDip(8), 0, Util.toDip(8), 0);
        CommonNavigator mCommonNavigator = new CommonNavigator(mContext);
        mCommonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // One title per tab.
                return columnContent == null ? 0 : columnContent.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ScaleTransitionPagerTitleView scaleTransitionPagerTitleView = new ScaleTransitionPagerTitleView(context);
                scaleTransitionPagerTitleView.setPadding(Util.toDip(15), 0, Util.toDip(15), 0);
                scaleTransitionPagerTitleView.setNormalColor(selectedColor);
                scaleTransitionPagerTitleView.setNormalAlpha(0.5f);
                scaleTransitionPagerTitleView.setMaxScale(1f);
                scaleTransitionPagerTitleView.setSelectedColor(selectedColor);
                scaleTransitionPagerTitleView.setTextSize(16);
                scaleTransitionPagerTitleView.setText(columnContent.get(index).getTitle());
                scaleTransitionPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mViewPager.setCurrentItem(index);
                    }
                });
                return scaleTransitionPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // Fixed-width indicator (MODE_EXACTLY): a 20dp by 3dp line with square corners and
                // no vertical offset, drawn in selectedColor.
                Spot13ImageIndicator indicator = new Spot13ImageIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setYOffset(Util.toDip(0));
                indicator.setLineWidth(Util.toDip(20));
                indicator.setLineHeight(Util.toDip(3));
                indicator.setRoundRadius(Util.toDip(0));
                indicator.setColors(selectedColor);
                return indicator;
            }
        });
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        titleView.setMagicLayoutParams(params);
        titleView.setNavigator(mCommonNavigator);
        // The listener reads the titleView field when each event fires, so it drives whichever
        // title bar was built most recently.
        setViewPagerListener();

        RelativeLayout.LayoutParams paramsP = new RelativeLayout.LayoutParams(Variable.WIDTH, Util.toDip(30));
        paramsP.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        titleView.setLayoutParams(paramsP);
        // The title bar spans the screen width and is 40dp tall inside the top container.
        top_magic_indicator.addView(titleView, new RelativeLayout.LayoutParams(Variable.WIDTH, Util.toDip(40)));
    }

    private void setViewPagerListener() {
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
    protected void dynamicChangeTab() {
        // Delayed by Variable.DYNAMIC_TAB_DELAY so the pager is set up first. Index 0 is skipped
        // because a load already selects it.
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
