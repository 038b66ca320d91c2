/*
 * Decides, on every move, whether the parent may steal the drag: while this list can still scroll
 * the way the finger moves, interception stays blocked, and at either end it is released so the
 * swipe can page the parent.
 */
package com.ixvavel.sixninexiu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A horizontal RecyclerView inside a ViewPager: while it can still scroll in the finger's
 * direction, the pager does not take the swipe.
 */
public class VpgRecyclerView extends RecyclerView {
    private float lastX;

    public VpgRecyclerView(Context context) {
        super(context);
    }

    public VpgRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = ev.getX();
                // Blocked from the first touch, because no direction is known yet and the parent
                // would otherwise take the move before this view sees it.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - lastX;
                lastX = ev.getX();
                // A finger moving right (dx > 0) scrolls toward the start, hence direction -1; at
                // the first item that check is false and the parent may intercept again.
                getParent().requestDisallowInterceptTouchEvent(canScrollHorizontally(dx > 0 ? -1 : 1));
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
