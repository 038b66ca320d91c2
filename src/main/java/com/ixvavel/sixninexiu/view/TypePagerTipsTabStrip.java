package com.ixvavel.sixninexiu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

public class TypePagerTipsTabStrip extends HorizontalScrollView {
    public TypePagerTipsTabStrip(Context context) {
        super(context);
    }

    public TypePagerTipsTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
