package com.zenbefen.android.factory.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

/**
 * Pages of the information columns, one fragment per column; setList replaces them all.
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

    /** Every page is made again from the new list. */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    public void setList(List<Fragment> list) {
        this.fragmentList = list;
        notifyDataSetChanged();
    }
}
