package com.ixvavel.sixninexiu.lib.smartrefresh.c;

import com.ixvavel.sixninexiu.lib.smartrefresh.a.i_2;

/**
 * The refresh listener under its short name: b is told when the layout refreshes.
 */
public interface d_2 {
    /**
     * Receives the layout that is refreshing, so one listener can serve several layouts.
     */
    void b(i_2 refreshLayout);
}
