package com.ixvavel.sixninexiu.lib.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

public class RippleImageButton extends ImageButton {
    public RippleImageButton(Context context) {
        super(context);
    }

    public RippleImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
