package com.ixvavel.sixninexiu.common.r;

/**
 * A fragment that handles the back key itself: onBackPressed returns true when it used the press.
 */
public interface BackPressable {
    /**
     * Return false to let the host handle the back press as usual.
     */
    boolean onBackPressed();
}
