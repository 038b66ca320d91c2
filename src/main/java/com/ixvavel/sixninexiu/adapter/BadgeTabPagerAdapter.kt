/*
 * Serves a fixed list of fragments as ViewPager pages with tab titles. The page count comes from
 * the titles array, so titles and mFragments must stay the same length.
 */
package com.ixvavel.sixninexiu.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

class BadgeTabPagerAdapter(fm: FragmentManager, private val mFragments: List<Fragment>) : FragmentStatePagerAdapter(fm) {
    
    private var titles = arrayOf("徽章","头像框")
    
    fun setTitles(title:Array<String>) {
        this.titles = title
    }
    override fun getCount(): Int = titles.size
    
    override fun getItem(position: Int): Fragment = mFragments[position]
    
    override fun getPageTitle(position: Int): CharSequence? = titles[position]
}
