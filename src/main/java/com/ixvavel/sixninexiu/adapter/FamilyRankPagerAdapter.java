/*
 * Three-tab pager in which every page is a family rank fragment, the tab position passed through
 * as the rank type 0, 1 or 2. The titles array length fixes the page count, and its order must
 * match those types.
 */
package com.ixvavel.sixninexiu.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.ixvavel.sixninexiu.fragment.FamilyRankFragment;

public class FamilyRankPagerAdapter extends FragmentStatePagerAdapter {
    private String[] titles = new String[]{"家族消费榜", "优秀主播榜", "富豪成员榜"};

    public FamilyRankPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public Fragment getItem(int position) {
        if (position == 0) {
            return FamilyRankFragment.newInstance(0);
        } else if (position == 1) {
            return FamilyRankFragment.newInstance(1);
        } else {
            return FamilyRankFragment.newInstance(2);
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
