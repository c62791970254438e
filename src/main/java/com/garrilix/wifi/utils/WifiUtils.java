/*
 * Answers Wi-Fi questions: whether the active network is a connected Wi-Fi one, the current
 * connection info from WifiManager, and the network name for display with a "WiFi" fallback.
 */
package com.garrilix.wifi.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.garrilix.AppApplication;

public class WifiUtils {

    public static boolean isWifiConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // A connected mobile network gives false; only TYPE_WIFI counts.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static WifiInfo getConnectionInfo() {
        WifiManager wifiManager = (WifiManager) AppApplication.getAppContext()
                .getSystemService(Context.WIFI_SERVICE);
        // Null when the service is missing, so callers of getConnectionInfo must check.
        return wifiManager == null ? null : wifiManager.getConnectionInfo();
    }

    /**
     * The connected network's name without its quotes.
     */
    public static String getWifiName() {
        WifiInfo info = getConnectionInfo();
        String ssid = info == null ? null : info.getSSID();
        // Both no connection info and the system's unknown-name value show "WiFi".
        if (ssid == null || WifiManager.UNKNOWN_SSID.equals(ssid)) {
            return "WiFi";
        }
        // The system wraps names in double quotes, so "\"Home\"" becomes Home; every quote is
        // removed, including any inside the name.
        return ssid.replace("\"", "");
    }
}
