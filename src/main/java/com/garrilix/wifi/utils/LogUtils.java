/*
 * Sends every message to Android's log under the given tag: log, d, logD and logDebug write at
 * debug level, i and logI at info, v and logV at verbose, e and logError at error.
 */
package com.garrilix.wifi.utils;

import android.util.Log;

/**
 * The app's log.
 */
public class LogUtils {

    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void v(String tag, String msg) {
        Log.v(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    /**
     * The long names only forward to the short ones, so a change in d also changes logD and
     * logDebug.
     */
    public static void logD(String tag, String msg) {
        d(tag, msg);
    }

    public static void logDebug(String tag, String msg) {
        d(tag, msg);
    }

    public static void logI(String tag, String msg) {
        i(tag, msg);
    }

    public static void logV(String tag, String msg) {
        v(tag, msg);
    }

    public static void logError(String tag, String msg) {
        e(tag, msg);
    }
}
