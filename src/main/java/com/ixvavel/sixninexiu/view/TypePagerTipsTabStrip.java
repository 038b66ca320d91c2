package com.ixvavel.sixninexiu.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

/**
 * The hall's category tabs: like PagerTipsTabStrip, each tab also gets a background (one for the
 * selected tab, one for the others) instead of the underline.
 */
public class TypePagerTipsTabStrip extends PagerTipsTabStrip {
    private int selectedBackground;
    private int normalBackground;

    public TypePagerTipsTabStrip(Context context) {
        super(context);
    }

    public TypePagerTipsTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Background drawables of the selected and the other tabs. */
    public void setIndicatorBackgrounds(int selectedRes, int normalRes) {
        selectedBackground = selectedRes;
        normalBackground = normalRes;
        // A zero indicator height lets the backgrounds replace the underline.
        indicatorHeight = 0;
        // Restyles at once, with tab 0 when no pager is set yet.
        updateTabStyles(pager == null ? 0 : pager.getCurrentItem());
    }

    public void setTextTypeface(Typeface typeface, int normalStyle) {
        setTypefaceStyle(typeface, normalStyle);
    }

    /** Replaces the tab names. */
    public void setTitles(String[] titles) {
        buildTabs(titles);
    }

    @Override
    protected void updateTabStyles(int selected) {
        super.updateTabStyles(selected);
        // 0 means no backgrounds were set, so the tabs keep their plain styling.
        if (selectedBackground == 0) {
            return;
        }
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            View tab = tabsContainer.getChildAt(i);
            // Runs after super, so these backgrounds are what the tabs end up with.
            tab.setBackgroundResource(i == selected ? selectedBackground : normalBackground);
        }
    }
}
