// Stand-in for the MiLink channel of the Xiaomi game centre SDK, which this build cannot have: a
// plain stand-in with the members the app calls. There is no MiLink channel here, so no URL maps to a
// MiLink command and requests go over plain HTTP.
package com.mi.milink.sdk.aidl;

public class PacketData {
    private byte[] data = new byte[0];
    private int busiCode;
    private int mnsCode;

    public byte[] getData() {
        return data;
    }

    public int getBusiCode() {
        return busiCode;
    }

    public int getMnsCode() {
        return mnsCode;
    }
}
