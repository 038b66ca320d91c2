/*
 * Places the second child just past the right edge and reveals it by scrolling the whole row left
 * by up to the menu's width. onInterceptTouchEvent decides whether the gesture belongs to the row
 * rather than the content. onTouchEvent follows the finger and settles the row open or closed on
 * release. downX and startScroll are shared, since a gesture taken over mid-way reaches
 * onTouchEvent without its down.
 */
package com.ixvavel.sixninexiu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * A list row whose first child is the content and whose second child (the menu, e.g. a delete
 * button) lies to its right: swiping left opens the menu, swiping right or tapping closes it.
 * setCanSwipe(false) keeps it closed.
 */
public class SwipeView extends FrameLayout {
    private final int touchSlop;
    private boolean canSwipe = true;
    private float downX;
    private float downY;
    private boolean dragging;
    private int startScroll;

    public SwipeView(Context context) {
        this(context, null);
    }

    public SwipeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setCanSwipe(boolean canSwipe) {
        this.canSwipe = canSwipe;
        if (!canSwipe) {
            scrollTo(0, 0);
        }
    }

    private int menuWidth() {
        // A missing menu child, or a menu of zero width, turns swiping off in both touch methods.
        return getChildCount() > 1 ? getChildAt(1).getMeasuredWidth() : 0;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (getChildCount() > 1) {
            View menu = getChildAt(1);
            int w = right - left;
            menu.layout(w, 0, w + menu.getMeasuredWidth(), menu.getMeasuredHeight());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!canSwipe || menuWidth() == 0) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                startScroll = getScrollX();
                dragging = false;
                // Example: width 1080 with a 200 pixel menu open: a down at x 500 lies left of
                // 880, on the content, so the row takes the gesture and a tap closes the menu
                // instead of reaching the content.
                if (startScroll > 0 && downX < getWidth() - startScroll) {
                    dragging = true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
                    dragging = true;
                    // A mainly sideways move past the slop keeps the parent list from intercepting
                    // for the rest of the gesture.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!canSwipe || menuWidth() == 0) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                startScroll = getScrollX();
                return true;
            case MotionEvent.ACTION_MOVE:
                // Example: menu 200 wide, start 0, finger 150 to the left gives 150, clamped to
                // 0..200.
                int x = (int) (startScroll - (ev.getX() - downX));
                scrollTo(Math.max(0, Math.min(menuWidth(), x)), 0);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The menu opens only after a release past half its width that follows a real
                // drag; a tap closes it.
                scrollTo(getScrollX() > menuWidth() / 2 && Math.abs(ev.getX() - downX) > touchSlop ? menuWidth() : 0, 0);
                dragging = false;
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }
}
