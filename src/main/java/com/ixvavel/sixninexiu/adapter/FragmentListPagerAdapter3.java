/*
 * Serves a caller-supplied list of Fragment pages to a ViewPager. The list is held by reference,
 * so edits the caller makes to it appear after notifyDataSetChanged.
 */
package com.ixvavel.sixninexiu.adapter;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class FragmentListPagerAdapter3 extends FragmentPagerAdapter{

    private List<Fragment> fragments;

    public FragmentListPagerAdapter3(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    /**
     * A fragment no longer in the list gets POSITION_NONE, so the pager drops it. A fragment still
     * present reports its current index, so reordering the list moves its page.
     */
    @Override
    public int getItemPosition(@NonNull Object object) {
        Fragment fragment = (Fragment) object;
        int index = fragments.indexOf(fragment);
        if (index < 0) {
            return POSITION_NONE;
        }

        return index;
    }
}
