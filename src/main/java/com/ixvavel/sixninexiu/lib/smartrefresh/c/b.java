package com.ixvavel.sixninexiu.lib.smartrefresh.c;

import com.ixvavel.sixninexiu.lib.smartrefresh.a.i_2;

/**
 * The load-more listener under its short name: a is told when the layout loads more.
 */
public interface b {
    /**
     * Receives the layout that is loading more, so one listener can serve several layouts.
     */
    void a(i_2 refreshLayout);
}
