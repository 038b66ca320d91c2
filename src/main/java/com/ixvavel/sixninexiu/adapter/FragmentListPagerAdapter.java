/*
 * Serves pages by index from the given list of fragments, and the page count equals the list size.
 */
package com.ixvavel.sixninexiu.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class FragmentListPagerAdapter extends FragmentPagerAdapter {
	private List<Fragment> fragments = null;

	public FragmentListPagerAdapter(FragmentManager fm,
			List<Fragment> fragments) {
		super(fm);
		this.fragments = fragments;
	}
	
	@Override
	public Fragment getItem(int idx) {
		return fragments.get(idx);
	}

	@Override
	public int getCount() {
		return this.fragments.size();
	}
	/**
	 * Only delegates to the base class, which detaches the fragment rather than destroying it.
	 */
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		super.destroyItem(container, position, object);
	}
}
