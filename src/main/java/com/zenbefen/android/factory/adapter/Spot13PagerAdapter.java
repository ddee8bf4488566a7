/*
 * Feeds a pager from a caller-supplied fragment list. The page count follows the list size, and
 * setList swaps the list and refreshes the pager. destroyItem is overridden with an empty body, so
 * this adapter never removes fragments from the manager when pages leave.
 */
package com.zenbefen.android.factory.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

public class Spot13PagerAdapter extends FragmentStatePagerAdapter {

    private List<Fragment> fragmentList;

    public Spot13PagerAdapter(FragmentManager fm, List<Fragment> list) {
        super(fm);
        this.fragmentList = list;
    }

    @Override
    public Fragment getItem(int position) {

        // A null or empty list yields null here; getCount reports 0 in that case, so the pager has
        // no page to request.
        if(fragmentList != null && fragmentList.size() != 0){
            return fragmentList.get(position);
        }
        return null;

    }

    @Override
    public int getCount() {
        return fragmentList == null ? 0 : fragmentList.size();
    }


    public void setList(List<Fragment> list){
        this.fragmentList = list;
        notifyDataSetChanged();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
    }
}
