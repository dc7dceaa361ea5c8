/*
 * Turns the active network into one of three fixed strings. Callers match the text exactly, so
 * changing a string changes their behavior.
 */
package com.lornevia.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Describes the current connection in words; NetworkChangeReceiver compares the result with
 * "Not connected to Internet".
 */
public class NetworkUtil {

    public static String getConnectivityStatusString(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager != null ? connectivityManager.getActiveNetworkInfo() : null;
        if (activeNetwork == null || !activeNetwork.isConnected()) {
            return "Not connected to Internet";
        }
        // Any connected type other than Wi-Fi, Ethernet or VPN included, reports mobile data.
        if (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI) {
            return "Wifi enabled";
        }
        return "Mobile data enabled";
    }
}
