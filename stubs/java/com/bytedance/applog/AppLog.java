package com.bytedance.applog;

import android.content.Context;

/**
 * Stand-in for the analytics SDK (the real SDK is not served): it keeps the config it was started
 * with and sends nothing.
 */
public class AppLog {

    public static InitConfig config;

    public static void init(Context context, InitConfig initConfig) {
        config = initConfig;
    }
}
