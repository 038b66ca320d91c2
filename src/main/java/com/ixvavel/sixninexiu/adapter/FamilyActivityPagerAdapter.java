/*
 * Feeds a looping ViewPager of family activity pages from a list of FamilyActivities. A non-empty
 * list reports a near-endless page count, and each page maps back to an item by position modulo
 * list size. Pages are inflated fresh on every instantiate and removed on destroy. A tap, unless
 * it follows another too quickly, passes the last path segment of the item's link to the supplied
 * listener.
 */
package com.ixvavel.sixninexiu.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.bean.FamilyActivityBean;
import com.ixvavel.sixninexiu.common.util.CommonUtils;

import java.util.List;

/**
 *	轮播广告图片适配器
 */
public class FamilyActivityPagerAdapter extends PagerAdapter {
	private List<FamilyActivityBean.FamilyActivities> activities;
	private Context context;
	private OnLinkClickListener listener;
	public FamilyActivityPagerAdapter(List<FamilyActivityBean.FamilyActivities> bannerList, Context context, OnLinkClickListener listener) {
		this.activities = bannerList;
		this.context=context;
		this.listener = listener;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// The object removed is the layout view returned by instantiateItem, which is also what
		// isViewFromObject compares.
		container.removeView((View)object);
	}

	@Override
	public int getCount() {
		// Any non-empty list reports a practically endless count so the pager
		// can loop; pages map back to items through position modulo size.
		return activities != null && !activities.isEmpty()? Integer.MAX_VALUE:0;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view==object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		// The context must be an Activity, because its layout inflater is used.
		View layoutView = ((Activity)context).getLayoutInflater().inflate(R.layout.ns_livehall_ad_pageitem,container,false);
		ImageView icon = (ImageView) layoutView.findViewById(R.id.icon);
		layoutView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Taps arriving within the short interval that CommonUtils checks are dropped, so
				// quick double taps fire once.
				if(CommonUtils.isShortInterval()) {
					return ;
				}
				// Pages exist only for a non-empty list, so the size is never zero here.
				FamilyActivityBean.FamilyActivities activities = FamilyActivityPagerAdapter.this.activities.get(position%FamilyActivityPagerAdapter.this.activities.size());
				if(TextUtils.isEmpty(activities.getLink())) return;
				// Only the text after the last slash is sent: "a/b/123" yields "123", and a link
				// without a slash gives lastIndexOf -1, so the whole link is used.
				String link = activities.getLink().substring(activities.getLink().lastIndexOf("/")+1);
				listener.onLinkClick(link);
			}
		});
		// The added view is returned as the page key, so isViewFromObject matches it by identity.
		container.addView(layoutView);
		return layoutView;
	}

	public interface OnLinkClickListener {
		void onLinkClick(String url);
	}
}
