package com.ixvavel.sixninexiu.lib.jazzypager;

import android.view.View;

/**
 * Sets a view's alpha (the jazzy pager's helper, kept for its callers).
 */
public final class AlphaCompat {

    private AlphaCompat() {
    }

    public static void setAlpha(View view, float alpha) {
        // A null view is ignored rather than throwing.
        if (view != null) {
            view.setAlpha(alpha);
        }
    }
}
