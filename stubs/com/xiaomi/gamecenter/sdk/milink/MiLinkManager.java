// Stand-in for the MiLink channel of the Xiaomi game centre SDK, which this build cannot have: a
// plain stand-in with the members the app calls. There is no MiLink channel here, so no URL maps to a
// MiLink command and requests go over plain HTTP.
package com.xiaomi.gamecenter.sdk.milink;

import com.mi.milink.sdk.aidl.PacketData;

public class MiLinkManager {

    public static boolean needOnlyUseHttp = false;

    private static final MiLinkManager INSTANCE = new MiLinkManager();

    public final ChannelClient miLinkChannelClient = new ChannelClient();

    public static class ChannelClient {
        public void initUseChannelMode() {
        }
    }

    public static MiLinkManager getInstance() {
        return INSTANCE;
    }

    public boolean isMilinkLogined() {
        return false;
    }

    /** No channel, no answer. */
    public PacketData sendSyncHttpTransfer(String url, Object request, boolean retry, Object extra) {
        return null;
    }
}
