package com.ixvavel.sixninexiu.view.liveroom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The container of a live-room panel (inflated from a ViewStub).
 */
public class FrameLayoutScrollImpl extends FrameLayout {
    public FrameLayoutScrollImpl(Context context) {
        super(context);
    }

    /**
     * Needed for inflation from a layout or ViewStub, which calls the constructor that takes
     * attributes.
     */
    public FrameLayoutScrollImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
