/*
 * Callback reporting a current amount against a total, and separately an index change.
 */
package com.ixvavel.sixninexiu.common.r;

public interface IntPairListener {
    void onProgressChanged(int currentMoney, int total);

    void onIndexChanged(int i);
}
