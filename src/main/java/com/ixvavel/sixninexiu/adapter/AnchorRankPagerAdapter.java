/*
 * Backs a three-tab pager whose pages are fragments built on demand for the one anchor id passed
 * at construction.
 */
package com.ixvavel.sixninexiu.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.ixvavel.sixninexiu.fragment.AnchorRankFragment;
import com.ixvavel.sixninexiu.fragment.AppearAnchorFragment;

public class AnchorRankPagerAdapter extends FragmentStatePagerAdapter {
    /**
     * The array length sets getCount, and its index order must match the branch order in getItem.
     */
    private String[] titles = new String[]{"出场主播", "今日主播榜单", "主播月榜"};
    private String anchorId;

    public AnchorRankPagerAdapter(FragmentManager fm, String uid) {
        super(fm);
        anchorId = uid;
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public Fragment getItem(int position) {
        if (position == 0) {
            return AppearAnchorFragment.newInstance(anchorId);
        } else if (position == 1) {
            return AnchorRankFragment.newInstance(anchorId, 1, 0);
        } else {
            return AnchorRankFragment.newInstance(anchorId, 2, 0);
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
