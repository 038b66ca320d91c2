/*
 * Serves a fixed list of fragments to a ViewPager, with titles taken from a parallel array. The
 * page count comes from the title array alone, so fragments needs at least as many entries as
 * titles.
 */
package com.ixvavel.sixninexiu.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class TabPagerAdapter
extends FragmentPagerAdapter
{

    public TabPagerAdapter(FragmentManager fm, String[] contents, ArrayList<Fragment> fragments)
    {
        super(fm);
        this.titles = contents;
        this.fragments = fragments;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes only this page's view from the pager before the usual destroy step.
        container.removeView(((Fragment) object).getView());
        super.destroyItem(container, position, object);
    }

    @Override
    public int getCount()
    {
        return titles.length;
    }

    @Override
    public Fragment getItem(int position)
    {
        // Returns the caller's prebuilt fragment rather than creating one, so the same instance
        // comes back for a given position.
        return fragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position)
    {
        return titles[position];
    }

    private ArrayList<Fragment> fragments;
    private String[] titles = null;
}
