package com.garrilix.wifi.utils;

import android.content.Context;

/**
 * The app's SharedPreferences: the "sid" token of the device sign-in is kept here.
 */
public class PreferenceUtils {

    public static final String NAME = "wifi_prefs";

    public static String getString(String key, Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getString(key, "");
    }

    public static void putString(String key, String value, Context context) {
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
