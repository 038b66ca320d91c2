/*
 * Crops its image to fill the view and measures its height as its width times ratio, which is 1,
 * so the view is square.
 */
package com.ixvavel.sixninexiu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * A cover image whose height follows its width (square).
 */
public class RatioImageView extends ImageView {
    private final float ratio = 1f;

    public RatioImageView(Context context) {
        this(context, null);
    }

    public RatioImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.CENTER_CROP);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Without a usable width the ImageView's own measuring applies; otherwise the height spec
        // is ignored, e.g. width 300 gives height 300.
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED || width == 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        setMeasuredDimension(width, (int) (width * ratio));
    }
}
