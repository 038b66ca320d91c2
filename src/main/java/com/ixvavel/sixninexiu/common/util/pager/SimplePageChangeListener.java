/*
 * No-op base for ViewPager.OnPageChangeListener: all three callbacks are empty, so a subclass or
 * anonymous class overrides only the ones it needs.
 */
package com.ixvavel.sixninexiu.common.util.pager;

import androidx.viewpager.widget.ViewPager;

/**
 * 适配空实现
 */
public abstract class SimplePageChangeListener implements ViewPager.OnPageChangeListener {
    @Override
    public void onPageScrolled(int i, float v, int i1) {}

    @Override
    public void onPageSelected(int i) {

    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }
}
