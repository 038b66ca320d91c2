package com.ixvavel.sixninexiu.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * The column of letters beside a friend list: "主", A-Z and "#" in 28 equal slots. Each group
 * letter is added with the list position where its group starts; touching a slot tells the
 * listener the letter, the position of its group (or of the next group below it), the slot's
 * index and whether the finger is still down.
 */
public class LetterSideView extends View {
    private static final String[] SLOTS = {"主", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};
    /**
     * letters and positions are parallel lists, with one entry per added group.
     */
    private final List<String> letters = new ArrayList<>();
    private final List<Integer> positions = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnSideTouchListener listener;
    private int current = -1;

    public LetterSideView(Context context) {
        this(context, null);
    }

    public LetterSideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(11 * context.getResources().getDisplayMetrics().scaledDensity);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void addLetter(String letter, int position) {
        letters.add(letter);
        positions.add(position);
        invalidate();
    }

    public void clearLetters() {
        letters.clear();
        positions.clear();
        current = -1;
        invalidate();
    }

    public void setOnSideTouchListener(OnSideTouchListener listener) {
        this.listener = listener;
    }

    /** The list position of the group of SLOTS[slot], or of the first group after it. */
    private int positionOf(int slot) {
        // This is only called with letters non-empty (onTouchEvent checks), so the fallback always
        // has an entry. With groups A at 0 and C at 5, touching B gives 5, and "#" with no "#"
        // group gives the last added position.
        for (int s = slot; s < SLOTS.length; s++) {
            // A letter added twice resolves to its first entry.
            int i = letters.indexOf(SLOTS[s]);
            if (i >= 0) {
                return positions.get(i);
            }
        }
        return positions.get(positions.size() - 1);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = (float) getHeight() / SLOTS.length;
        for (int i = 0; i < SLOTS.length; i++) {
            paint.setColor(i == current ? Color.parseColor("#FF5A8C") : Color.parseColor("#666666"));
            // This centres the text in its slot: ascent is negative, so the baseline moves down by
            // half the text height.
            float y = h * i + h / 2 - (paint.descent() + paint.ascent()) / 2;
            canvas.drawText(SLOTS[i], getWidth() / 2f, y, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (letters.isEmpty()) {
            // Returning false lets touches through while there is nothing to jump to.
            return false;
        }
        // A 560px view and y 100 give slot 5, "E". A finger dragged above or below the view is
        // clamped to the end slots.
        int index = (int) (event.getY() / getHeight() * SLOTS.length);
        index = Math.max(0, Math.min(SLOTS.length - 1, index));
        boolean pressed = event.getActionMasked() != MotionEvent.ACTION_UP
                && event.getActionMasked() != MotionEvent.ACTION_CANCEL;
        // While the finger is down, only a change of slot is reported. A release or cancel is
        // always reported and also clears the highlight.
        if (index != current || !pressed) {
            current = pressed ? index : -1;
            invalidate();
            if (listener != null) {
                listener.onSideTouch(SLOTS[index], positionOf(index), index, pressed);
            }
        }
        // Consuming the down event is what keeps the move events coming.
        return true;
    }

    public interface OnSideTouchListener {
        void onSideTouch(String letter, int position, int index, boolean pressed);
    }
}
