package com.ixvavel.sixninexiu.lib.magicindicator.common.navigator;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class CommonNavigator extends FrameLayout {
    public CommonNavigator(Context context) {
        super(context);
    }

    public CommonNavigator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
