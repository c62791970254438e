/*
 * Initializes AppLog and then DPSdk, using the draw app id, partner name and secure key from
 * AdSlotIds. It then creates draw widgets through DPSdk's factory. A lazily created singleton is
 * the shared entry point, and the SDK state itself lives inside DPSdk.
 */
package com.garrilix.wifi.msdk;

import android.content.Context;
import android.util.Log;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.InitConfig;
import com.bytedance.sdk.dp.DPSdk;
import com.bytedance.sdk.dp.DPSdkConfig;
import com.bytedance.sdk.dp.DPWidgetDrawParams;
import com.bytedance.sdk.dp.IDPWidget;
import com.bytedance.sdk.dp.IDPWidgetFactory;
import com.garrilix.AppApplication;

/**
 * AppLog 与 DPSdk 初始化，并创建 Draw 组件
 */
public final class DrawSdkManager {

    /**
     * The field is volatile so the double-checked lock in getInstance publishes a fully
     * constructed instance to other threads.
     */
    public static volatile DrawSdkManager instance;


    public static DrawSdkManager getInstance() {
        if (instance == null) {
            synchronized (DrawSdkManager.class) {
                // This second null check, inside the lock, stops two threads that both passed the
                // first check from creating two instances.
                if (instance == null) {
                    instance = new DrawSdkManager();
                }
            }
        }
        return instance;
    }

    public IDPWidget createDrawWidget(DPWidgetDrawParams params) {
        // Fetches the factory on every call rather than caching it, so the widget comes from
        // whatever factory DPSdk holds at that moment.
        return getWidgetFactory().createDraw(params);
    }

    public void initSdk(Context context) {
        InitConfig config = new InitConfig(AdSlotIds.getDrawAppId() , "WIFI领钱");
        config.setUriConfig(0);
        config.setAbEnable(false);
        config.setAutoStart( true);
        // AppLog is initialized here, before DPSdk, because the DPSdk config below sets
        // needInitAppLog(false) and relies on this instance.
        AppLog.init(context, config);
        DPSdk.init(context, new DPSdkConfig.Builder()
                .debug(AppApplication.isDebugEnabled())
                .partner(AdSlotIds.getPartnerName())
                .needInitAppLog(false)
                .appId(AdSlotIds.getDrawAppId())
                .secureKey(AdSlotIds.getSecureKey())
                .initListener(new DPSdkConfig.InitListener() {
                    @Override
                    public void onInitComplete(boolean result) {
                        // The result is only logged. Nothing in this class records whether
                        // initialization succeeded.
                        Log.e("DPSdk", "init result = " + result);
                    }
                })
                .build()
        );
    }

    public final IDPWidgetFactory getWidgetFactory() {
        return DPSdk.factory();
    }
}
