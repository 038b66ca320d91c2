/*
 * Callback with a single method that receives a visibility flag when toggled.
 */
package com.ixvavel.sixninexiu.common.r;

public interface ScrollListener {

    void onToggle(boolean isVisible);//true 显示

}
