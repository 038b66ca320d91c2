/*
 * Asks ConnectivityManager for the active network on every call, through activeNetwork. It answers
 * whether that network is connected, whether it is connected over Wi-Fi, or whether it is a mobile
 * access point whose name contains given WAP names. Nothing is kept between calls.
 */
package sdk.core.net.util.common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The kind of network the device is on. The WAP checks look at the mobile access point's name
 * (cmwap, uniwap / 3gwap, ctwap).
 */
public final class NetworkUtils {

    private NetworkUtils() {
    }

    /**
     * Null when the connectivity service is missing or no network is active, and every caller
     * treats null as false.
     */
    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    /**
     * Requires isConnected, so a network that is only connecting gives false.
     */
    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    public static boolean isWifiConnected(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * Matches by substring on the lowercased extra info, and the first hit wins. For example,
     * extra info 3GWAP becomes 3gwap, so isUniwap is true. Connection state is not checked here.
     */
    private static boolean isApn(Context context, String... names) {
        NetworkInfo info = activeNetwork(context);
        if (info == null || info.getType() != ConnectivityManager.TYPE_MOBILE || info.getExtraInfo() == null) {
            return false;
        }
        String apn = info.getExtraInfo().toLowerCase();
        for (String name : names) {
            if (apn.contains(name)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isCmwap(Context context) {
        return isApn(context, "cmwap");
    }

    public static boolean isUniwap(Context context) {
        return isApn(context, "uniwap", "3gwap");
    }

    public static boolean isCtwap(Context context) {
        return isApn(context, "ctwap");
    }
}
