package com.ixvavel.sixninexiu.lib.commonpulltorefresh;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The PtrFrameLayout with the classic text header ("下拉刷新" / "释放立即刷新" / "正在刷新...").
 */
public class PtrClassicFrameLayout extends PtrFrameLayout {
    /**
     * Adds nothing to PtrFrameLayout, which sets these texts itself.
     */
    public PtrClassicFrameLayout(Context context) {
        super(context);
    }

    public PtrClassicFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
