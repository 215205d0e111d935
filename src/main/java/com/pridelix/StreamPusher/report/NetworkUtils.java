/*
 * Maps the device's active network to one of five names for reports.
 */
package com.pridelix.StreamPusher.report;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The kind of network the device is on, as QoS reports name it.
 */
public class NetworkUtils {

    /**
     * "WIFI", "MOBILE", "ETHERNET", "OTHER", or "NONE" when there is no connection.
     */
    public static String getNetworkType(Context context) {
        // A null context gives "NONE" before any system service is looked up.
        if (context == null) {
            return "NONE";
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo needs the ACCESS_NETWORK_STATE permission.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // A missing ConnectivityManager, no active network, or a network that is not yet connected
        // all give "NONE".
        if (info == null || !info.isConnected()) {
            return "NONE";
        }
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return "WIFI";
            case ConnectivityManager.TYPE_MOBILE:
                return "MOBILE";
            case ConnectivityManager.TYPE_ETHERNET:
                return "ETHERNET";
            // Any other type, such as Bluetooth or VPN, gives "OTHER".
            default:
                return "OTHER";
        }
    }
}
