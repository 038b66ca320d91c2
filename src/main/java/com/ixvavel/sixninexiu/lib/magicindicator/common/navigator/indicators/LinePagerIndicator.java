package com.ixvavel.sixninexiu.lib.magicindicator.common.navigator.indicators;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class LinePagerIndicator extends View {
    public LinePagerIndicator(Context context) {
        super(context);
    }

    public LinePagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
