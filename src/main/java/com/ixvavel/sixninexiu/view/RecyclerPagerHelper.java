package com.ixvavel.sixninexiu.view;

import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Makes a RecyclerView stop on whole items, one page at a time.
 */
public class RecyclerPagerHelper {
    private final PagerSnapHelper snapHelper = new PagerSnapHelper();

    public void attach(RecyclerView recyclerView) {
        // PagerSnapHelper throws if another fling listener is already set. Skipping in that case
        // makes a second attach harmless.
        if (recyclerView.getOnFlingListener() == null) {
            snapHelper.attachToRecyclerView(recyclerView);
        }
    }
}
