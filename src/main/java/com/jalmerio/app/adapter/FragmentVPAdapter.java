/*
 * Feeds a ViewPager from two parallel lists held by reference: titles.get(i) names
 * fragments.get(i). The page count comes from fragments alone, so titles needs at least as many
 * entries.
 */
package com.jalmerio.app.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

/**
 * ViewPager 的页面和标题；列表改动后 notifyDataSetChanged 会按新列表重建所有页面
 */
public class FragmentVPAdapter extends FragmentStatePagerAdapter {
    private List<Fragment> fragments;
    private List<String> titles;

    public FragmentVPAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    @Override
    public int getItemPosition(Object object) {
        // With the default POSITION_UNCHANGED, the pager would keep showing the old fragments at
        // their old positions after the lists change.
        return POSITION_NONE;
    }
}
