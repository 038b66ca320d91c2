package com.ixvavel.sixninexiu.lib.view.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.RippleDrawable;
import android.util.AttributeSet;
import android.widget.ImageButton;

/**
 * An image button (the title bars' back button) that shows a ripple where it is touched.
 */
public class RippleImageButton extends ImageButton {
    public RippleImageButton(Context context) {
        this(context, null);
    }

    public RippleImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The old background stays as the ripple's content; the 0x33 alpha makes a black ripple at
        // about 20%.
        setBackground(new RippleDrawable(ColorStateList.valueOf(Color.parseColor("#33000000")), getBackground(), null));
    }
}
