package com.zenbefen.android.factory.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

/**
 * Pages of the information columns, one fragment per column; setList swaps the list for the
 * pages not made yet.
 */
public class InformationPagerAdapter extends FragmentStatePagerAdapter {

    private List<Fragment> fragmentList;

    public InformationPagerAdapter(FragmentManager fm, List<Fragment> list) {
        super(fm);
        this.fragmentList = list;
    }

    @Override
    public Fragment getItem(int position) {
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        return fragmentList == null ? 0 : fragmentList.size();
    }

    public void setList(List<Fragment> list) {
        this.fragmentList = list;
        notifyDataSetChanged();
    }

    /**
     * Pages leaving range stay attached, as in Spot13PagerAdapter: a column keeps its state, and
     * a reply still on its way never reaches a detached module.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
    }
}
