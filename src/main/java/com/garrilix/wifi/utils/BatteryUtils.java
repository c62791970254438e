/*
 * Reads the charging state from the last battery broadcast.
 */
package com.garrilix.wifi.utils;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

public class BatteryUtils {

    /**
     * From the sticky battery broadcast: charging or full on the charger.
     */
    public static boolean isCharging(Context context) {
        // Registering a null receiver only returns the last sticky ACTION_BATTERY_CHANGED intent;
        // nothing stays registered.
        Intent battery = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        // With no broadcast or no status extra the status is -1, which matches neither case, so
        // the result is false.
        int status = battery == null ? -1 : battery.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
        return status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL;
    }
}
