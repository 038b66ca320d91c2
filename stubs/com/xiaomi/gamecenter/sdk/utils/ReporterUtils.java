// Stand-in for the MiLink channel of the Xiaomi game centre SDK, which this build cannot have: a
// plain stand-in with the members the app calls. There is no MiLink channel here, so no URL maps to a
// MiLink command and requests go over plain HTTP.
package com.xiaomi.gamecenter.sdk.utils;

public class ReporterUtils {

    private static final ReporterUtils INSTANCE = new ReporterUtils();

    public static ReporterUtils getInstance() {
        return INSTANCE;
    }

    public void reportMilink(long time, int code, String message) {
    }
}
