package com.ixvavel.sixninexiu.view

import android.content.Context
import android.os.SystemClock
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
                CountdownAnimUtil.animateUnselected(tab)
            }
        }
    }

    /** Told when the same tab is tapped twice in quick succession (the pages use it to refresh). */
    fun interface OnTabDoubleClickListener {
        fun onTabDoubleClick(position: Int)
    }

    private var doubleClickListener: OnTabDoubleClickListener? = null
    private var lastClickPosition = -1
    private var lastClickTime = 0L

    fun setTabDoubleClickListener(listener: OnTabDoubleClickListener?) {
        doubleClickListener = listener
    }

    /** Shows these titles as the tabs, in place of the pager adapter's page titles. */
    fun setTitles(titles: Array<String>) {
        buildTabs(titles)
    }

    /** 0: each tab as wide as its title, the row scrolls; 1: the tabs share the width equally. */
    fun setTabStyle(style: Int) {
        shouldExpand = style == 1
        requestLayout()
    }

    override fun onTabClick(position: Int) {
        val now = SystemClock.elapsedRealtime()
        val isDouble = position == lastClickPosition && now - lastClickTime < DOUBLE_CLICK_MILLIS
        lastClickPosition = position
        lastClickTime = now
        super.onTabClick(position)
        if (isDouble) {
            lastClickPosition = -1
            doubleClickListener?.onTabDoubleClick(position)
        }
    }

    private companion object {
        const val DOUBLE_CLICK_MILLIS = 500L
    }
}
