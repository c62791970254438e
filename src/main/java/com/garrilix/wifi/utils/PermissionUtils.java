/*
 * Both checks ask the system whether this app may draw over other apps; hasPermission only
 * forwards to canDrawOverlays.
 */
package com.garrilix.wifi.utils;

import android.content.Context;
import android.provider.Settings;

public class PermissionUtils {

    /**
     * "显示在其他应用上层"
     */
    public static boolean canDrawOverlays(Context context) {
        return Settings.canDrawOverlays(context);
    }

    /**
     * The net-speed float window's permission.
     */
    public static boolean hasPermission(Context context) {
        return canDrawOverlays(context);
    }
}
