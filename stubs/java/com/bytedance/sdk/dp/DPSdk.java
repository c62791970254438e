package com.bytedance.sdk.dp;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.applog.AppLog;

/**
 * Stand-in for the content SDK (the real SDK is not served): init keeps the config and succeeds
 * when it has an app id and AppLog is started (by the app, or by the SDK when needInitAppLog);
 * its factory makes draw widgets that show nothing.
 */
public class DPSdk {

    public static DPSdkConfig config;
    public static boolean initialized;

    public static void init(Context context, DPSdkConfig sdkConfig) {
        config = sdkConfig;
        initialized = !TextUtils.isEmpty(sdkConfig.appId) && (sdkConfig.needInitAppLog || AppLog.config != null);
        if (sdkConfig.initListener != null) {
            sdkConfig.initListener.onInitComplete(initialized);
        }
    }

    public static IDPWidgetFactory factory() {
        return params -> new IDPWidget() {
        };
    }
}
