package com.garrilix.wifi.utils;

import android.os.Build;

public class RomUtils {

    /**
     * vivo's ROM, whose 8.1 opens no overlay-permission screen.
     */
    public static boolean isRestrictedRom() {
        return "vivo".equalsIgnoreCase(Build.MANUFACTURER);
    }
}
