/*
 * Builds a row of titles from a NavigatorAdapter in a centred horizontal LinearLayout and lays the
 * adapter's indicator over the whole frame. Selection walks the titles and tells each one whether
 * it is current. Scroll calls hand the title row to the indicator so it can read the title bounds.
 * Setting the adapter rebuilds everything and selects title 0.
 */
package com.ixvavel.sixninexiu.lib.magicindicator.common.navigator;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.ixvavel.sixninexiu.lib.magicindicator.common.navigator.base.IPagerIndicator;
import com.ixvavel.sixninexiu.lib.magicindicator.common.navigator.base.IPagerTitleView;
import com.ixvavel.sixninexiu.lib.magicindicator.common.navigator.base.NavigatorAdapter;

/**
 * The titles of a MagicIndicator side by side (centred), with the adapter's indicator drawn over
 * them.
 */
public class CommonNavigator extends FrameLayout {
    private final LinearLayout titleContainer;
    private NavigatorAdapter adapter;
    private IPagerIndicator indicator;
    /**
     * Index of the selected title; -1 means none, as during a rebuild before title 0 is chosen.
     */
    private int selected = -1;

    public CommonNavigator(Context context) {
        super(context);
        titleContainer = new LinearLayout(context);
        titleContainer.setOrientation(LinearLayout.HORIZONTAL);
        titleContainer.setGravity(android.view.Gravity.CENTER);
        addView(titleContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setAdapter(NavigatorAdapter adapter) {
        this.adapter = adapter;
        rebuild();
    }

    public LinearLayout getTitleContainer() {
        return titleContainer;
    }

    private void rebuild() {
        titleContainer.removeAllViews();
        // Removes the old indicator before a new one is made, so repeated rebuilds do not stack
        // indicators.
        if (indicator instanceof View) {
            removeView((View) indicator);
        }
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            IPagerTitleView title = adapter.getTitleView(getContext(), i);
            // A title that is not a View is not added, and every later title then sits one index
            // earlier in the container than in the adapter.
            if (title instanceof View) {
                titleContainer.addView((View) title, new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
            }
        }
        indicator = adapter.getIndicator(getContext());
        if (indicator instanceof View) {
            addView((View) indicator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        selected = -1;
        onPageSelected(0);
        // Posted rather than run now because titles just added have not been laid out yet, so
        // their edges would still read as zero.
        post(() -> onPageScrolled(Math.max(0, selected), 0));
    }

    public void onPageScrolled(int position, float positionOffset) {
        if (indicator != null) {
            indicator.onPageScrolled(titleContainer, position, positionOffset);
        }
    }

    public void onPageSelected(int position) {
        // Titles are matched by container index and every other title is deselected; a position
        // out of range deselects all of them.
        int count = titleContainer.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = titleContainer.getChildAt(i);
            if (child instanceof IPagerTitleView) {
                if (i == position) {
                    ((IPagerTitleView) child).onSelected(i, count);
                } else {
                    ((IPagerTitleView) child).onDeselected(i, count);
                }
            }
        }
        selected = position;
    }
}
