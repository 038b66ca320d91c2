/*
 * Each comment becomes a new TextView that is measured before layout, centred in its row and slid
 * left by a linear ObjectAnimator whose end listener removes both the animator and the view.
 * addDanmu cycles through rows 0, 1, 2, 0, ... The running list lets clear cancel every flight at
 * once.
 */
package com.ixvavel.sixninexiu.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvavel.sixninexiu.bean.DanmuItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Bullet comments: each added item ("name: text") flies from the right edge to past the left
 * edge in one of three rows, then is removed. addFlyDanmu uses the lowest row only.
 */
public class XCDanmuView extends RelativeLayout {
    private static final int ROWS = 3;
    private static final long DURATION = 6000;
    private final List<ObjectAnimator> running = new ArrayList<>();
    /**
     * Row for the next addDanmu; kept in 0..ROWS-1 by the modulo step.
     */
    private int nextRow;

    public XCDanmuView(Context context) {
        super(context);
    }

    public XCDanmuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addDanmu(DanmuItem item) {
        fly(item, nextRow);
        nextRow = (nextRow + 1) % ROWS;
    }

    public void addFlyDanmu(DanmuItem item) {
        fly(item, ROWS - 1);
    }

    private void fly(DanmuItem item, int row) {
        // A zero width means the view is not laid out yet; there would be no start position or row
        // height, so the item is dropped.
        if (item == null || getWidth() == 0) {
            return;
        }
        final TextView text = new TextView(getContext());
        text.setSingleLine(true);
        text.setTextColor(Color.WHITE);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        text.setShadowLayer(2, 1, 1, Color.BLACK);
        text.setText(TextUtils.isEmpty(item.posterName) ? item.postContent : item.posterName + ": " + item.postContent);
        // Measured by hand here, because its size is needed now to centre it in the row and to
        // place the end of its flight.
        text.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        int rowHeight = getHeight() / ROWS;
        // Example: a height of 300 gives rowHeight 100; a 40px text in row 2 gets 200 + 30 = 230.
        // Text taller than the row sits at the row top.
        lp.topMargin = rowHeight * row + Math.max(0, (rowHeight - text.getMeasuredHeight()) / 2);
        addView(text, lp);
        // Starts just past the right edge (translationX = width) and ends when its whole width has
        // passed the left edge (-measuredWidth).
        final ObjectAnimator animator = ObjectAnimator.ofFloat(text, View.TRANSLATION_X, getWidth(), -text.getMeasuredWidth());
        animator.setInterpolator(new LinearInterpolator());
        animator.setDuration(DURATION);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                running.remove(animator);
                removeView(text);
            }
        });
        running.add(animator);
        animator.start();
    }

    /** Removes every comment on screen. */
    public void clear() {
        // Iterates over a copy because cancel also runs onAnimationEnd, which removes the animator
        // from running.
        for (ObjectAnimator animator : new ArrayList<>(running)) {
            animator.cancel();
        }
        running.clear();
        // Removes any views whose end listener has not already taken them off.
        removeAllViews();
    }

    public void release() {
        clear();
    }
}
