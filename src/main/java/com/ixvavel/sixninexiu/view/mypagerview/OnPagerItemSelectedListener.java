package com.ixvavel.sixninexiu.view.mypagerview;

import android.view.View;

/**
 * Told which item a LoopRotarySwitchView turned to the front.
 */
public interface OnPagerItemSelectedListener {
    /**
     * position is the child's index in the view, and item is that child.
     */
    void onPagerItemSelected(int position, View item);
}
