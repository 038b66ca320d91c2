package com.ixvavel.sixninexiu.lib.smartrefresh.a;

/**
 * The refresh layout under its short name.
 */
public interface i_2 extends RefreshLayout {
}
