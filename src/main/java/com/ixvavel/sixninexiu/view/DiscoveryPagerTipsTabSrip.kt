package com.ixvavel.sixninexiu.view

import android.content.Context
import android.util.AttributeSet
import com.ixvavel.sixninexiu.common.util.CountdownAnimUtil

class DiscoveryPagerTipsTabSrip : PagerTipsTabStrip {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle)


    fun selectTab(position: Int) {

        val v = tabsContainer.getChildAt(position)
        val tabCount = tabsContainer.childCount

        CountdownAnimUtil.attachTab(v)
        CountdownAnimUtil.prepareTab(v)
        for (i in 0 until tabCount) {
            val tab = tabsContainer.getChildAt(i)
            if (v == tab) {
                tab.isSelected = true
                CountdownAnimUtil.onTabSelected()
            } else {
                tab.isSelected = false
                CountdownAnimUtil.onTabUnselected()
            }
        }
    }


}
