package com.ixvavel.sixninexiu.lib.magicindicator.common.navigator.base;

/**
 * A title of a CommonNavigator (a View), told when it becomes or stops being the current one.
 */
public interface IPagerTitleView {
    /**
     * totalCount is the number of views in the title container.
     */
    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);
}
