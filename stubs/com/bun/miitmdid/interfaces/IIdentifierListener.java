// Stand-in for the MSA device id SDK (com.bun.miitmdid), which this build cannot have: a plain
// stand-in with the members the app calls. This device offers no OAID.
package com.bun.miitmdid.interfaces;

public interface IIdentifierListener {
    void OnSupport(boolean isSupport, IdSupplier supplier);
}
