package com.ixvavel.sixninexiu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

public class PagerTipsTabStrip extends HorizontalScrollView {
    public PagerTipsTabStrip(Context context) {
        super(context);
    }

    public PagerTipsTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
