/*
 * Pages a list of fragments supplied through setData, reporting zero pages and null items while no
 * list is set.
 */
package com.ixvavel.sixninexiu.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class FragmentListPagerAdapter2 extends FragmentPagerAdapter {
	private List<Fragment> fragments;
	public FragmentListPagerAdapter2(FragmentManager fm) {
		super(fm);
	}


	@Override
	public Fragment getItem(int position) {
		return fragments == null?null:fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments == null?0:fragments.size();
	}

	/**
	 * Only the reference is stored; the pager reads the new list on its next getCount or getItem.
	 */
	public void setData(List<Fragment> list) {
		this.fragments = list;
	}
}
