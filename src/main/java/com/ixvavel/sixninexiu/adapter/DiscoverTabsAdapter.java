/*
 * Supplies a ViewPager with a caller-supplied list of fragments and four fixed tab titles. The
 * page count comes from the title array, so the fragment list must hold at least four entries,
 * with position i pairing fragment i and title i.
 */
package com.ixvavel.sixninexiu.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

public class DiscoverTabsAdapter extends FragmentStatePagerAdapter {

    private List<Fragment> fragments;

    private String[] tabTitles = {"发现", "动态", "短视频", "排行榜"};

    public DiscoverTabsAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        return tabTitles.length;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabTitles[position];
    }

}
