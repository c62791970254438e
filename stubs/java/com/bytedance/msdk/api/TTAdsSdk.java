package com.bytedance.msdk.api;

import android.content.Context;

/**
 * Stand-in for the ad SDK's entry point (the real SDK is not served): it keeps the config it was
 * started with and shows no ads.
 */
public class TTAdsSdk {

    public static TTAdConfig config;

    public static void initialize(Context context, TTAdConfig adConfig) {
        config = adConfig;
    }
}
