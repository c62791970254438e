/*
 * Reads the installed version name from the package manager, giving "" when the package cannot be
 * found, and the device's Android release string.
 */
package com.garrilix.wifi.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

public class AppVersionUtil {

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }
}
