/*
 * Paints the 26 letters in equal rows down the view's height and maps a finger's vertical position
 * to one of those rows. While the finger is down, each move into a new row reports that letter and
 * a true touch state to the listener; any other action clears the touch and reports false. A
 * letter is highlighted when it is the one set by setChangeIndex or the one under the finger.
 */
package com.ixvavel.sixninexiu.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The A-Z index beside the city list: touching a letter tells the listener that letter, and
 * whether the finger is down; setChangeIndex marks the letter of the list's first visible row.
 */
public class QuickIndexbarView extends View {
    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnTouchIndexListener listener;
    /**
     * -1 highlights nothing; selected and touched both hold letter positions 0 to 25.
     */
    private int selected = -1;
    private int touched = -1;

    public QuickIndexbarView(Context context) {
        this(context, null);
    }

    public QuickIndexbarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(11 * context.getResources().getDisplayMetrics().scaledDensity);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setmTouchIndexListener(OnTouchIndexListener listener) {
        this.listener = listener;
    }

    public void setChangeIndex(int index) {
        selected = index;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = (float) getHeight() / LETTERS.length;
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(i == selected || i == touched ? Color.parseColor("#FF5A8C") : Color.parseColor("#666666"));
            // Subtracting half of descent plus ascent centres the glyphs vertically in row i.
            canvas.drawText(LETTERS[i], getWidth() / 2f, h * i + h / 2 - (paint.descent() + paint.ascent()) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Example: height 520 and y 130 give 130 / 520 * 26 = 6.5, cut to 6, the letter G; the
        // clamp keeps touches above or below the view on A or Z.
        int index = (int) (event.getY() / getHeight() * LETTERS.length);
        index = Math.max(0, Math.min(LETTERS.length - 1, index));
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // Repeated moves within one row send nothing.
                if (index != touched) {
                    touched = index;
                    if (listener != null) {
                        listener.onTouchIndex(LETTERS[index]);
                        listener.onTouchStateChanged(true);
                    }
                    invalidate();
                }
                break;
            // Up and cancel land here, and so does every other action.
            default:
                touched = -1;
                if (listener != null) {
                    listener.onTouchStateChanged(false);
                }
                invalidate();
                break;
        }
        return true;
    }

    public interface OnTouchIndexListener {
        void onTouchIndex(String letter);

        void onTouchStateChanged(boolean isShow);
    }
}
