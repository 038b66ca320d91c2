/*
 * Makes LinearSnapHelper snap a horizontal list to one edge instead of the centre. findSnapView
 * picks the first visible item (the last, for END), or its neighbour when less than half of it
 * shows. calculateDistanceToFinalSnap then returns how far that item's edge sits from the padded
 * list edge, and the snap helper scrolls by that distance. One OrientationHelper is cached and
 * rebuilt whenever the layout manager changes.
 */
package com.ixvavel.sixninexiu.view.m;

import android.view.Gravity;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Snaps a horizontal list so that an item lines up with the start (Gravity.START) or the end
 * (Gravity.END) of the list rather than its centre.
 */
public class GravitySnapHelper extends LinearSnapHelper {
    /**
     * Any value other than Gravity.END behaves as START.
     */
    private final int gravity;
    private OrientationHelper helper;

    public GravitySnapHelper(int gravity) {
        this.gravity = gravity;
    }

    private OrientationHelper helper(RecyclerView.LayoutManager lm) {
        // Rebuilt when another layout manager is passed in, so measurements never come from the
        // old one.
        if (helper == null || helper.getLayoutManager() != lm) {
            helper = OrientationHelper.createHorizontalHelper(lm);
        }
        return helper;
    }

    @Override
    public int[] calculateDistanceToFinalSnap(RecyclerView.LayoutManager lm, View target) {
        OrientationHelper h = helper(lm);
        // A positive result means the item's edge lies past the padded edge. With START, an item
        // starting at 40 px in a list with 16 px padding scrolls 24 px forward. The vertical part
        // is always 0.
        int distance = gravity == Gravity.END
                ? h.getDecoratedEnd(target) - h.getEndAfterPadding()
                : h.getDecoratedStart(target) - h.getStartAfterPadding();
        return new int[]{distance, 0};
    }

    @Override
    public View findSnapView(RecyclerView.LayoutManager lm) {
        if (!(lm instanceof LinearLayoutManager)) {
            // Other layout managers keep the default centre snapping.
            return super.findSnapView(lm);
        }
        LinearLayoutManager llm = (LinearLayoutManager) lm;
        int first = gravity == Gravity.END ? llm.findLastVisibleItemPosition() : llm.findFirstVisibleItemPosition();
        if (first == RecyclerView.NO_POSITION) {
            return null;
        }
        View view = lm.findViewByPosition(first);
        OrientationHelper h = helper(lm);
        if (view == null) {
            return null;
        }
        // past half of the edge item: snap to its neighbour instead
        boolean mostlyShown = gravity == Gravity.END
                ? h.getEndAfterPadding() - h.getDecoratedStart(view) >= h.getDecoratedMeasurement(view) / 2
                : h.getDecoratedEnd(view) >= h.getDecoratedMeasurement(view) / 2;
        // For START, an item 200 px wide that ends at 120 px is kept. If it ends at 80 px, less
        // than half shows, so the next item is chosen.
        if (mostlyShown) {
            return view;
        }
        // The neighbour can be null when it is not laid out; SnapHelper treats a null view as
        // nothing to snap to.
        return lm.findViewByPosition(gravity == Gravity.END ? first - 1 : first + 1);
    }
}
