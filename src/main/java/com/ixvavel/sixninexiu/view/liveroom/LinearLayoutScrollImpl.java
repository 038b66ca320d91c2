package com.ixvavel.sixninexiu.view.liveroom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The container of the live-room seat panel (inflated from a ViewStub).
 */
public class LinearLayoutScrollImpl extends LinearLayout {
    public LinearLayoutScrollImpl(Context context) {
        super(context);
    }

    /**
     * Needed for inflation from a layout or ViewStub, which calls the constructor that takes
     * attributes.
     */
    public LinearLayoutScrollImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
