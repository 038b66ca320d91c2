package com.ixvavel.sixninexiu.lib.smartrefresh.a;

/**
 * The refresh layout under its short package, as the listeners of package c see it.
 */
public interface RefreshLayout extends com.ixvavel.sixninexiu.lib.smartrefresh.api.RefreshLayout {
}
