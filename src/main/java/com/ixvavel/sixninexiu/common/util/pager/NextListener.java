/*
 * Single-method callback with no arguments, so it can be given as a lambda.
 */
package com.ixvavel.sixninexiu.common.util.pager;

public interface NextListener {
    void onNext();
}
