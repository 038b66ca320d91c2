/*
 * Callbacks for a gift animation's prepared, start, completion and error events.
 */
package com.ixvavel.sixninexiu.common.util.gift;

public interface GiftAnimListener {
    void onStart();

    void onComplete();

    void onError();

    void onPrepared();
}
