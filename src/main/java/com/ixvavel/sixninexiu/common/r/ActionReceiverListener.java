/*
 * Callback with two no-argument methods, one for a primary action and one for a secondary action.
 */
package com.ixvavel.sixninexiu.common.r;

public interface ActionReceiverListener {
    void onPrimaryAction();

    void onSecondaryAction();
}
