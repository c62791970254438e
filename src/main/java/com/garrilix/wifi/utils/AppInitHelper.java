package com.garrilix.wifi.utils;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;

import com.garrilix.AppApplication;
import com.garrilix.net.ReportClient;
import com.garrilix.wifi.msdk.PangleInitializer;
import com.google.gson.JsonObject;

/**
 * Started by MainActivity: the ad SDK and the device sign-in that gives the "sid" token.
 */
public class AppInitHelper {

    public static void init(Application application, Activity activity) {
        PangleInitializer.initialize(application);
        if (TextUtils.isEmpty(PreferenceUtils.getString("sid", application))) {
            new ReportClient().post("/device/login",
                    ReportClient.params("device_id", AppApplication.getAccountId()),
                    new ReportClient.ReportCallback() {
                        @Override
                        public void onSuccess(Object o, int code, String msg) {
                            String sid = ((JsonObject) o).get("sid").getAsString();
                            PreferenceUtils.putString("sid", sid, application);
                        }

                        @Override
                        public void onError(boolean netError, int code, String errMsg) {
                            LogUtils.log("AppInitHelper", "login errMsg = " + errMsg);
                        }
                    });
        }
    }
}
