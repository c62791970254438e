package com.garrilix.wifi.utils;

import android.app.Activity;
import android.app.Application;

import com.garrilix.wifi.listener.RequestListener;
import com.garrilix.wifi.main.model.AgreementConfig;
import com.garrilix.wifi.msdk.DrawSdkManager;
import com.garrilix.wifi.msdk.PangleInitializer;

/**
 * Started by MainActivity: the ad SDKs and the user info, which gives the "sid" token and the
 * agreement pages' addresses.
 */
public class AppInitHelper {

    public static void init(Application application, Activity activity) {
        PangleInitializer.initialize(application);
        DrawSdkManager.getInstance().initSdk(application);
        new AgreementConfig(new RequestListener<Object>() {
            @Override
            public void onError(String errMsg) {
                LogUtils.log("AppInitHelper", "login errMsg = " + errMsg);
            }
        }).fetchUserInfo(PreferenceUtils.getString("sid", application));
    }
}
