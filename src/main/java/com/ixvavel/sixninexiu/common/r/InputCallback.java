/*
 * Callback that receives the entered text on confirm, or a no-argument cancel.
 */
package com.ixvavel.sixninexiu.common.r;

public interface InputCallback {
    void onConfirm(String text);

    void onCancel();
}
