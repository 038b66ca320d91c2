package com.ixvavel.sixninexiu.view.liveroom;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * The web page panel of the live room.
 */
public class WebViewScrollImpl extends WebView {
    public WebViewScrollImpl(Context context) {
        super(context);
    }

    /**
     * Inflation from a layout calls this constructor; the one-argument form serves views built in
     * code.
     */
    public WebViewScrollImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
