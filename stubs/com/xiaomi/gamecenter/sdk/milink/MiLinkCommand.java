// Stand-in for the MiLink channel of the Xiaomi game centre SDK, which this build cannot have: a
// plain stand-in with the members the app calls. There is no MiLink channel here, so no URL maps to a
// MiLink command and requests go over plain HTTP.
package com.xiaomi.gamecenter.sdk.milink;

public class MiLinkCommand {

    /** The MiLink command for a URL; null: none. */
    public static String getCommand(String url) {
        return null;
    }
}
