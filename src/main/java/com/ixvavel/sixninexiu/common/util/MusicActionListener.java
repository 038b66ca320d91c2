/*
 * Callbacks reporting that the item at a given position was selected, changed or reset.
 */
package com.ixvavel.sixninexiu.common.util;

public interface MusicActionListener {
    /**
     * 选中
     */
    public void onSelected(int position);

    /**
     * 改变
     */
    public void onChanged(int position);

    /**
     * 删除
     */
    public void onReset(int position);
}
