/*
 * Lays the children over each other and moves them by translation, scale and alpha rather than by
 * position; arrange places each child by its distance round the ring from the selected index. A
 * drag past the touch slop is taken from the children; on release, select wraps the new index,
 * animates and tells the listener. The first layout with children reports item 0 once.
 */
package com.ixvavel.sixninexiu.view.mypagerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;

/**
 * A carousel of its child views: the selected one stands in the middle at full size, the others
 * turn around it smaller and fainter. A swipe turns it by one (it loops), a tap on a side item
 * turns that one to the front; the listener is told of each new front item.
 */
public class LoopRotarySwitchView extends RelativeLayout {
    private int selected;
    private OnPagerItemSelectedListener listener;
    private float downX;
    private final int touchSlop;
    private boolean announced;

    public LoopRotarySwitchView(Context context) {
        this(context, null);
    }

    public LoopRotarySwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnItemSelectedListener(OnPagerItemSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        arrange(false);
        // announced limits this to the first layout; later layouts only rearrange.
        if (!announced && getChildCount() > 0) {
            announced = true;
            notifySelected();
        }
    }

    private void arrange(boolean animate) {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            // Wraps the distance round the ring so each child takes the shorter way: with 5
            // children and item 0 selected, child 4 gets offset 4, above 2, so it becomes -1 and
            // sits just left of the front.
            int offset = i - selected;
            if (offset > count / 2) {
                offset -= count;
            } else if (offset < -count / 2) {
                offset += count;
            }
            float scale = offset == 0 ? 1f : 0.8f;
            float tx = offset * child.getWidth() * 0.6f;
            // Only the front and its two neighbours show; children two or more steps away are
            // fully transparent.
            float alpha = Math.abs(offset) > 1 ? 0f : offset == 0 ? 1f : 0.6f;
            child.setTranslationZ(offset == 0 ? 1 : 0);
            if (animate) {
                child.animate().translationX(tx).scaleX(scale).scaleY(scale).alpha(alpha).setDuration(250).start();
            } else {
                child.setTranslationX(tx);
                child.setScaleX(scale);
                child.setScaleY(scale);
                child.setAlpha(alpha);
            }
        }
    }

    private void select(int position) {
        int count = getChildCount();
        if (count == 0) {
            return;
        }
        // Keeps the index in 0..count-1 even for negative input: with 5 children, -1 gives 4.
        selected = (position % count + count) % count;
        arrange(true);
        notifySelected();
    }

    private void notifySelected() {
        if (listener != null) {
            listener.onPagerItemSelected(selected, getChildAt(selected));
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The down position is recorded here as well, because when a child takes the touch,
        // onTouchEvent never sees the down.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
        }
        return ev.getActionMasked() == MotionEvent.ACTION_MOVE && Math.abs(ev.getX() - downX) > touchSlop;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                return true;
            case MotionEvent.ACTION_UP:
                float dx = ev.getX() - downX;
                if (Math.abs(dx) > touchSlop) {
                    // A swipe to the left (negative dx) brings the next item forward, a swipe to
                    // the right the previous one.
                    select(selected + (dx < 0 ? 1 : -1));
                } else {
                    float centre = getWidth() / 2f;
                    // A tap in the outer quarter on either side turns toward that side; a tap in
                    // the middle half does nothing.
                    if (Math.abs(ev.getX() - centre) > getWidth() / 4f) {
                        select(selected + (ev.getX() > centre ? 1 : -1));
                    }
                }
                return true;
            default:
                return true;
        }
    }
}
