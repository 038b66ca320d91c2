package com.ixvavel.sixninexiu.view.mzbanner;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The banner of the voice-room list: an {@link MZBannerView} under its own name for that layout.
 */
public class MZBannerViewVoice<T> extends MZBannerView<T> {

    public MZBannerViewVoice(Context context) {
        super(context);
    }

    /**
     * Inflation constructor, so a layout can name this class.
     */
    public MZBannerViewVoice(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
