/*
 * Base class whose start, stop and reset hooks do nothing unless a subclass overrides them.
 */
package com.ixvavel.sixninexiu.common.util;

public abstract class AbstractCallbacks {

    public void onStart() {
    }


    public void onStop() {
    }


    public void onReset() {
    }

}
