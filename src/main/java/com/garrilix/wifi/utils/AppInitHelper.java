package com.garrilix.wifi.utils;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;

import com.garrilix.wifi.listener.RequestListener;
import com.garrilix.wifi.main.model.AgreementConfig;
import com.garrilix.wifi.msdk.DrawSdkManager;
import com.garrilix.wifi.msdk.PangleInitializer;

/**
 * Started by MainActivity: the ad SDKs and the device sign-in that gives the "sid" token.
 */
public class AppInitHelper {

    public static void init(Application application, Activity activity) {
        PangleInitializer.initialize(application);
        DrawSdkManager.getInstance().initSdk(application);
        String sid = PreferenceUtils.getString("sid", application);
        if (TextUtils.isEmpty(sid)) {
            new AgreementConfig(new RequestListener<Object>() {
                @Override
                public void onError(String errMsg) {
                    LogUtils.log("AppInitHelper", "login errMsg = " + errMsg);
                }
            }).fetchUserInfo(sid);
        }
    }
}
