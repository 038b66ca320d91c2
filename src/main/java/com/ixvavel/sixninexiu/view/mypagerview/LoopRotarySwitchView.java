package com.ixvavel.sixninexiu.view.mypagerview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class LoopRotarySwitchView extends RelativeLayout {
    public LoopRotarySwitchView(Context context) {
        super(context);
    }

    public LoopRotarySwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
