/*
 * Pages through a list of prebuilt views, and each view serves as its own page key, so
 * isViewFromObject compares by identity.
 */
package com.ixvavel.sixninexiu.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.List;

public class ViewListPagerAdapter extends PagerAdapter {

	private List<View> views;
	
	public ViewListPagerAdapter(List<View> views) {
		this.views = views;
	}
	
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Positions beyond the current list size are skipped, so a list that has shrunk does not
		// fail here.
		if (position < views.size()) {
			((ViewPager) container).removeView(views.get(position));
		}
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@SuppressWarnings("unchecked")
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// A view still attached to another parent is detached first, because adding a child that
		// already has a parent throws.
		if (views.get(position).getParent() != null)
			((ViewGroup) views.get(position).getParent())
					.removeView(views.get(position));
		container.addView(views.get(position));
		return views.get(position);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

}
