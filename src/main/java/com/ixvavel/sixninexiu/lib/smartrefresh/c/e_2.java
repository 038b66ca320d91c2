package com.ixvavel.sixninexiu.lib.smartrefresh.c;

import com.ixvavel.sixninexiu.lib.smartrefresh.a.RefreshLayout;
import com.ixvavel.sixninexiu.lib.smartrefresh.a.i_2;

/**
 * The refresh and load-more listener under its short name: b refreshes, a loads more. Its users
 * take the layout either as i_2 or as RefreshLayout; the layout calls the i_2 forms, which hand
 * on to the RefreshLayout forms unless they are written themselves.
 */
public interface e_2 {
    /**
     * These empty defaults let a user write only the forms it reacts to.
     */
    default void b(RefreshLayout refreshLayout) {
    }

    default void a(RefreshLayout refreshLayout) {
    }

    default void b(i_2 refreshLayout) {
        // The cast throws ClassCastException if the layout is not also a RefreshLayout.
        b((RefreshLayout) refreshLayout);
    }

    default void a(i_2 refreshLayout) {
        a((RefreshLayout) refreshLayout);
    }
}
