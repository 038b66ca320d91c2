package com.ixvavel.sixninexiu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The image view that animated faces and GIF covers are loaded into (Glide plays the GIF).
 */
public class NSGifView extends ImageView {
    /**
     * This adds nothing to ImageView; the two-argument constructor serves inflation from layouts.
     */
    public NSGifView(Context context) {
        super(context);
    }

    public NSGifView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
