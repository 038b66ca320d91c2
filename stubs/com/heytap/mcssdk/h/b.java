// Stand-in for the push callback base class of the OPPO push SDK (com.heytap.mcssdk, whose
// scrambled name the app imports), which this build cannot have: a plain stand-in with the members
// the app calls. No push service runs here, so no registration result arrives.
package com.heytap.mcssdk.h;

public abstract class b {

    public void onRegister(int registerCode, String registerId) {
    }
}
