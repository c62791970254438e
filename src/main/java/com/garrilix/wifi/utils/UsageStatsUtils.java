/*
 * One check reads the usage-stats app-op for this app's own uid and package; the other only
 * compares the Android version.
 */
package com.garrilix.wifi.utils;

import android.app.AppOpsManager;
import android.content.Context;
import android.os.Build;
import android.os.Process;

/**
 * 使用情况访问权限
 */
public class UsageStatsUtils {

    public static boolean isUsageAccessGranted(Context context) {
        AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        // Only MODE_ALLOWED counts, so any other mode, MODE_DEFAULT included, gives false.
        return appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(),
                context.getPackageName()) == AppOpsManager.MODE_ALLOWED;
    }

    /**
     * Usage stats exist from Android 5.0.
     */
    public static boolean isUsageAccessSupported(Context context) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }
}
