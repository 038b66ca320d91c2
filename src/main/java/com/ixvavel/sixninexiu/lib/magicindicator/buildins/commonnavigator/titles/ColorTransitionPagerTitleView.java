/*
 * A centred, single-line title whose text colour switches between a normal and a selected colour
 * as the navigator selects or deselects it. Each setter repaints only when the colour it changes
 * is the one now showing.
 */
package com.ixvavel.sixninexiu.lib.magicindicator.buildins.commonnavigator.titles;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.ixvavel.sixninexiu.lib.magicindicator.common.navigator.base.IPagerTitleView;

/**
 * A title in the normal colour, or in the selected colour while it is the current one.
 */
public class ColorTransitionPagerTitleView extends TextView implements IPagerTitleView {
    private int normalColor;
    private int selectedColor;

    public ColorTransitionPagerTitleView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setSingleLine(true);
    }

    public void setNormalColor(int color) {
        normalColor = color;
        // Only the colour matching the current selected state is applied now; the other is kept
        // until the next state change.
        if (!isSelected()) {
            setTextColor(color);
        }
    }

    public void setSelectedColor(int color) {
        selectedColor = color;
        if (isSelected()) {
            setTextColor(color);
        }
    }

    @Override
    public void onSelected(int index, int totalCount) {
        setSelected(true);
        setTextColor(selectedColor);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        setSelected(false);
        setTextColor(normalColor);
    }
}
