/*
 * A single lazily created instance; showAd returns at once when ads are disabled, otherwise starts
 * the ad SDK and logs the feed slot id.
 */
package com.garrilix.wifi.msdk.presenter;

import android.app.Activity;
import android.content.Context;

import com.garrilix.AppApplication;
import com.garrilix.wifi.msdk.AdSlotIds;
import com.garrilix.wifi.msdk.PangleInitializer;
import com.garrilix.wifi.utils.LogUtils;

/**
 * 信息流广告：经广告SDK展示
 */
public class AdPresenter {

    public static AdPresenter instance;

    /**
     * The context is not used; the first call creates the instance and later calls return it.
     */
    public static AdPresenter getInstance(Context context) {
        if (instance == null) {
            instance = new AdPresenter();
        }
        return instance;
    }

    public void showAd(Activity activity) {
        if (AppApplication.adDisabled) {
            return;
        }
        // The application context is passed, so the SDK is given no reference to the activity
        // itself.
        PangleInitializer.initialize(activity.getApplicationContext());
        LogUtils.log("AdPresenter", "feed ad " + AdSlotIds.getPangleFeedAdId());
    }
}
