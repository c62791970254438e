/*
 * Initializes the TTAdsSdk mediation SDK once per process, using the app id from AdSlotIds and
 * fixed display, lock-screen and download options. A static flag skips any repeat calls.
 */
package com.garrilix.wifi.msdk;

import android.content.Context;
import android.util.Log;

import com.bytedance.msdk.api.TTAdConfig;
import com.bytedance.msdk.api.TTAdsSdk;
import com.garrilix.AppApplication;

public class PangleInitializer {

    /**
     * Set only after TTAdsSdk.initialize returns. If that call throws, the flag stays false and a
     * later call tries again.
     */
    public static boolean initialized;

    public static TTAdConfig createAdConfig() {
        return new TTAdConfig.Builder()
                .appId(AdSlotIds.getAppId())
                .appName("WIFI领钱")
                .openAdnTest(false)
                .isPanglePaid(false)
                .openDebugLog(AppApplication.debugLogEnabled)
                .usePangleTextureView(true)
                .setPangleTitleBarTheme(1)              // 落地页标题栏主题
                .allowPangleShowNotify(true)
                .allowPangleShowPageWhenScreenLock(false)
                .setPangleDirectDownloadNetworkType(4, 3) // 允许直接下载的网络类型
                .needPangleClearTaskReset()
                .build();
    }

    public static void initialize(Context context) {
        // Delegates straight to doInit, so both entry points share the same once-only guard.
        doInit(context);
    }

    public static void doInit(Context context) {
        Log.d("TTMediationSDK", "doInit.......sInit=" + initialized);
        if (!initialized) {
            Log.d("TTMediationSDK", "doInit.......");
            TTAdsSdk.initialize(context, createAdConfig());
            initialized = true;
        }
    }

}
