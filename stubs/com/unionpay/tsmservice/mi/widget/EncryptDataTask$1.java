// Stand-in for the UnionPay TSM service SDK (com.unionpay.tsmservice.mi), which this build cannot
// have: a plain stand-in with the members the app calls. There is no TSM (billing) service here:
// nothing is encrypted, every request answers empty, and nothing gets paid.
package com.unionpay.tsmservice.mi.widget;

import java.util.concurrent.Callable;

/** The task's own work: with no service there is no encrypted data. */
final class EncryptDataTask$1 implements Callable<String> {
    private final UPSaftyKeyboard keyboard;

    EncryptDataTask$1(UPSaftyKeyboard keyboard) {
        this.keyboard = keyboard;
    }

    @Override
    public String call() {
        return "";
    }
}
