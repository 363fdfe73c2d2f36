/*
 * Backs a ViewPager with a list of fragments, one page per entry; setList swaps in a new list and
 * refreshes the pager.
 */
package com.zenbefen.android.factory.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * The pages of the XingXiu home, one fragment each.
 */
public class LivePagerAdapter extends FragmentPagerAdapter {
    private List<Fragment> mList;

    public LivePagerAdapter(FragmentManager fm, List<Fragment> list) {
        super(fm);
        mList = list;
    }

    public void setList(List<Fragment> list) {
        mList = list;
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        return mList.get(position);
    }

    @Override
    public int getCount() {
        // A null list gives zero pages, so the pager asks getItem for no page at all.
        return mList == null ? 0 : mList.size();
    }
}
