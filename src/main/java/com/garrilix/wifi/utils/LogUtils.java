package com.garrilix.wifi.utils;

import android.util.Log;

/**
 * The app's log.
 */
public class LogUtils {

    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }
}
