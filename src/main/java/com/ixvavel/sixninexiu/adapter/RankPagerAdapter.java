/*
 * Serves four ranking pages, each one a fragment from the supplied list, with a fixed title at the
 * same index.
 */
package com.ixvavel.sixninexiu.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

public class RankPagerAdapter extends FragmentStatePagerAdapter {
    private String[] pageTitles = new String[]{"主播日榜", "主播月榜", "用户日榜", "用户月榜"};
    private List<Fragment> fragments;

    public RankPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        // The count comes from the titles, so the fragment list must hold at least four entries or
        // getItem fails.
        return pageTitles.length;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return pageTitles[position];
    }
}
