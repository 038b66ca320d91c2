/*
 * Lets a RecyclerView take over a touch gesture only after the finger has moved past the touch
 * slop along an axis its layout manager can scroll. Movement in the other direction is left to
 * nested children. It tracks one active pointer and its down position, switching to a new pointer
 * whenever another finger goes down. setScrollingTouchSlop keeps touchSlop matched to
 * RecyclerView's own slop setting. Actions other than down, pointer-down and move go straight to
 * RecyclerView's logic.
 */
package com.ixvavel.sixninexiu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.core.view.MotionEventCompat;
import androidx.core.view.ViewConfigurationCompat;
import androidx.recyclerview.widget.RecyclerView;

public class BetterRecyclerView extends RecyclerView {
    private final static int INVALID_POINTER_ID = -1;
    /**
     * Distance in px that a move must exceed before interception is considered.
     */
    private int touchSlop;
    private int activePointerId = INVALID_POINTER_ID;
    /**
     * 按下点的x,y坐标
     */
    private int lastTouchX, lastTouchY;

    public BetterRecyclerView(Context context) {
        this(context, null);
    }

    public BetterRecyclerView(Context context, @androidx.annotation.Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BetterRecyclerView(Context context, @androidx.annotation.Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Starts from the default scaled slop, matching RecyclerView's default.
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        switch (MotionEventCompat.getActionMasked(e)) {
            case MotionEvent.ACTION_DOWN:
                // 记录按下的手指
                activePointerId = MotionEventCompat.getPointerId(e, 0);
                // 四舍五入获取触摸点坐标
                lastTouchX = (int) (e.getX() + 0.5f);
                lastTouchY = (int) (e.getY() + 0.5f);
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // 多指操作时，可能会与单指操作起冲突，需要判断当前活动点变化
                // 与 ACTION_DOWN 类似
                activePointerId = MotionEventCompat.getPointerId(e, MotionEventCompat.getActionIndex(e));
                // The newest finger becomes the active pointer and its position becomes the new
                // baseline.
                lastTouchX = (int) (MotionEventCompat.getX(e, MotionEventCompat.getActionIndex(e)) + 0.5f);
                lastTouchY = (int) (MotionEventCompat.getY(e, MotionEventCompat.getActionIndex(e)) + 0.5f);
                break;
            case MotionEvent.ACTION_MOVE:
                final int index = MotionEventCompat.findPointerIndex(e, activePointerId);
                // The active pointer id may no longer be in this event; in that case the gesture
                // is not intercepted.
                if (index < 0) {
                    return false;
                }
                final int x = (int) (MotionEventCompat.getX(e, index) + 0.5f);
                final int y = (int) (MotionEventCompat.getY(e, index) + 0.5f);
                // 正在滚动
                if (getScrollState() == SCROLL_STATE_DRAGGING) {
                    return super.onInterceptTouchEvent(e);
                }
                // The baseline is not updated on moves, so dx and dy are total displacements since
                // the last down.
                final int dx = x - lastTouchX;
                final int dy = y - lastTouchY;
                final LayoutManager layoutManager = getLayoutManager();
                final boolean canScrollHorizontal = layoutManager.canScrollHorizontally();
                final boolean canScrollVertical = layoutManager.canScrollVertically();
                // 横向滚动：横向位移超过阈值才交给父类判断是否拦截
                if (canScrollHorizontal && Math.abs(dx) > touchSlop
                        && (Math.abs(dx) >= Math.abs(dy) || canScrollVertical)) {
                    return super.onInterceptTouchEvent(e);
                }
                // 纵向滚动
                if (canScrollVertical && Math.abs(dy) > touchSlop
                        && (Math.abs(dy) >= Math.abs(dx) || canScrollHorizontal)) {
                    return super.onInterceptTouchEvent(e);
                }
                return false;
        }
        return super.onInterceptTouchEvent(e);
    }

    @Override
    public void setScrollingTouchSlop(int slopConstant) {
        super.setScrollingTouchSlop(slopConstant);
        final ViewConfiguration vc = ViewConfiguration.get(getContext());
        // Constants other than default and paging leave touchSlop unchanged.
        switch (slopConstant) {
            case TOUCH_SLOP_DEFAULT:
                touchSlop = vc.getScaledTouchSlop();
                break;
            case TOUCH_SLOP_PAGING:
                touchSlop = ViewConfigurationCompat.getScaledPagingTouchSlop(vc);
                break;
            default:
                break;
        }
    }
}
