// Stand-in for the UnionPay TSM service SDK (com.unionpay.tsmservice.mi), which this build cannot
// have: a plain stand-in with the members the app calls. There is no TSM (billing) service here:
// nothing is encrypted, every request answers empty, and nothing gets paid.
package com.unionpay.tsmservice.mi.widget;

/** The service's answer for one task (the service here never answers). */
final class EncryptDataTask$EncryptDataCallback {
    final EncryptDataTask task;

    EncryptDataTask$EncryptDataCallback(EncryptDataTask task) {
        this.task = task;
    }
}
