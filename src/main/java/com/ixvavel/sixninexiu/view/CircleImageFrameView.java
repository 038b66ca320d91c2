/*
 * Each draw clips the image to the largest circle centred in the view, then strokes a ring on top
 * of it. The clip path and frame paint are reused from draw to draw.
 */
package com.ixvavel.sixninexiu.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An avatar: the image is cut to a circle and ringed with a thin frame (white unless another
 * colour is set).
 */
public class CircleImageFrameView extends ImageView {
    private final Path clip = new Path();
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CircleImageFrameView(Context context) {
        this(context, null);
    }

    public CircleImageFrameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // CENTER_CROP fills the whole view, so the circle has no empty edges once clipped.
        setScaleType(ScaleType.CENTER_CROP);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setColor(Color.WHITE);
        // One dp as pixels, e.g. a 3 px stroke on a density-3 screen.
        framePaint.setStrokeWidth(context.getResources().getDisplayMetrics().density);
    }

    public void setBorderColor(int color) {
        framePaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // Half the shorter side, e.g. a 200x120 view gets radius 60 centred at (100, 60).
        float radius = Math.min(cx, cy);
        clip.reset();
        clip.addCircle(cx, cy, radius, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        canvas.restore();
        // Drawn after restore so the clip does not cut the ring; the radius is pulled in by half
        // the stroke so the whole stroke stays inside the view.
        canvas.drawCircle(cx, cy, radius - framePaint.getStrokeWidth() / 2, framePaint);
    }
}
