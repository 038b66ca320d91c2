package com.ixvavel.sixninexiu.common.util;

import com.ixvavel.sixninexiu.application.NineShowApplication;

/**
 * Whether the device has a network, for the application context.
 */
public class NetworkUtils {

    private NetworkUtils() {
    }

    public static boolean isNetworkAvailable() {
        return CommonUtils.isNetworkAvailable(NineShowApplication.appContext);
    }

    public static boolean isNetworkConnected() {
        return isNetworkAvailable();
    }
}
