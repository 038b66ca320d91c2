/*
 * A ViewPager whose finger swiping can be switched off, and is off at first. While scanEnabled is
 * false, both intercept and touch handling return false without calling ViewPager, so drags never
 * change pages. setCurrentItem and scrollTo still reach ViewPager directly.
 */
package com.ixvavel.sixninexiu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class StopScrollViewpager extends ViewPager {
	private boolean scanEnabled = false;

	public StopScrollViewpager(Context context) {
		super(context);
	}
	public StopScrollViewpager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (scanEnabled) {
			return super.onInterceptTouchEvent(event);
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (scanEnabled) {
			return super.onTouchEvent(event);

		}
		return false;
	}

	//设置是否能滑动
	public void setScanScroll(boolean enabled) {
		// Takes effect on the next touch event. Passing true restores normal ViewPager swiping.
		this.scanEnabled = enabled;
	}

	@Override
	public void setCurrentItem(int item) {
		super.setCurrentItem(item);
	}

	@Override
	public void scrollTo(int x, int y) {
		super.scrollTo(x, y);
	}

}
