/*
 * Draws a pill-shaped switch from one boolean. onDraw reads it for the track colour and the knob's
 * side, and both the click handler and setStatus change it and call invalidate().
 */
package com.ixvavel.sixninexiu.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * An on/off switch: a tap flips it and tells the listener; setStatus and setGiftStatus set it
 * from code without telling anyone.
 */
public class MyToggleButton extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF track = new RectF();
    private boolean status;
    private OnToggleStateChangeListener listener;

    public MyToggleButton(Context context) {
        this(context, null);
    }

    public MyToggleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(v -> {
            // The flag is flipped and redrawn before the listener runs, so getStatus() called
            // inside the listener already gives the new value.
            status = !status;
            invalidate();
            if (listener != null) {
                listener.onToggleStateChanged(status);
            }
        });
    }

    public boolean getStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
        invalidate();
    }

    /** Same as setStatus: shows the state the server gave. */
    public void setGiftStatus(boolean status) {
        setStatus(status);
    }

    public void setOnToggleStateChangeListener(OnToggleStateChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // Asks for 44 x 24 dp, and resolveSize keeps that unless the parent sets an exact size or
        // allows less; for example, at density 2 it wants 88 x 48 px but gets 60 px wide under an
        // AT_MOST of 60.
        setMeasuredDimension(resolveSize((int) (44 * density), widthMeasureSpec),
                resolveSize((int) (24 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = getHeight();
        float w = getWidth();
        track.set(0, 0, w, h);
        paint.setColor(status ? Color.parseColor("#FF5A8C") : Color.parseColor("#CCCCCC"));
        canvas.drawRoundRect(track, h / 2, h / 2, paint);
        paint.setColor(Color.WHITE);
        // The knob is inset 2 dp from the track's edge; for example, 88 x 48 px at density 2 gives
        // a radius of 24 - 4 = 20, with the centre at x 24 when off and x 64 when on.
        float r = h / 2 - 2 * getResources().getDisplayMetrics().density;
        canvas.drawCircle(status ? w - h / 2 : h / 2, h / 2, r, paint);
    }

    /**
     * Told when a tap flips the switch.
     */
    public interface OnToggleStateChangeListener {
        void onToggleStateChanged(boolean status);
    }
}
