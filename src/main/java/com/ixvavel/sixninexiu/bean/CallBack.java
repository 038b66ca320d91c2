/*
 * Single-method interface; doClick receives a text and an int index from whatever triggers it.
 */
package com.ixvavel.sixninexiu.bean;

public interface CallBack {

    void doClick(String text, int index);
}
