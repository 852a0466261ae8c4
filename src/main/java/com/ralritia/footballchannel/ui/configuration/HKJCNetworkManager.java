/*
 * Picks a label for the active network from its transport flags, through one shared instance that
 * keeps no state, so any caller gets the same answer for the same network.
 */
package com.ralritia.footballchannel.ui.configuration;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

/**
 * Tells the kind of network the device is on, for the server's records.
 */
public class HKJCNetworkManager {
    private static final HKJCNetworkManager INSTANCE = new HKJCNetworkManager();

    public static HKJCNetworkManager getInstance() {
        return INSTANCE;
    }

    /**
     * "WIFI", "MOBILE", "ETHERNET", or "" with no network.
     */
    public String getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service and having no active network both leave caps null, and either case
        // gives an empty string.
        NetworkCapabilities caps = cm == null ? null : cm.getNetworkCapabilities(cm.getActiveNetwork());
        if (caps == null) {
            return "";
        }
        // The checks run in this order, so a network that reports both Wi-Fi and cellular
        // transports gives WIFI.
        if (caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
            return "WIFI";
        }
        if (caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
            return "MOBILE";
        }
        if (caps.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) {
            return "ETHERNET";
        }
        // A network with none of these three transports, such as a VPN alone, gives the same empty
        // string as having no network.
        return "";
    }
}
