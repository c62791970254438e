/*
 * Holds ad identifiers: public static fields that callers can change, and getters that return
 * fixed string literals. DrawSdkManager and PangleInitializer read their app ids, partner name and
 * secure key from here. isOldUser reads a stored flag through Hawk.
 */
package com.garrilix.wifi.msdk;

import com.garrilix.wifi.utils.LogUtil;
import com.orhanobut.hawk.Hawk;

public class AdSlotIds {

    /**
     * These statics are public and not final, so any caller can reassign them at runtime. The
     * getters below always return the same literal.
     */
    public static String sdkToken = "YOUR_SDK_TOKEN";

    public static int bannerSlotId = 376912;

    public static int splashSlotId = 376911;

    public static String rewardSlotKey = "YOUR_REWARD_SLOT_KEY";

    public static int feedSlotId = 376914;

    /**
     * 读取本地缓存的老用户标记，默认不是老用户
     */
    public static boolean isOldUser() {
        // Falls back to false when KEY_IS_OLD_USER was never stored, so a user counts as old only
        // after something writes true under that key.
        boolean isOldUser = Hawk.get("KEY_IS_OLD_USER", false);
        LogUtil.log("HomeBatteryChangeModel", "AdCodeUtils isOldUser = " + isOldUser);
        return isOldUser;
    }

    public static String getSplashAdId() {
        return "945925495";
    }

    public static String getAppId() {
        return "YOUR_APP_ID";
    }

    public static String getDrawAppId() {
        return "YOUR_DP_APP_ID";
    }

    public static String getInterstitialAdId() {
        return "945999491";
    }

    public static String getBannerAdId() {
        return "887458650";
    }

    public static String getPangleFeedAdId() {
        return "887449002";
    }

    public static String getNativeAdId() {
        return "945996081";
    }

    public static String getPartnerName() {
        return "YOUR_PARTNER_NAME";
    }

    public static String getFullscreenAdId() {
        return "945925496";
    }

    public static String getSecureKey() {
        return "YOUR_SECURE_KEY";
    }

    public static String getExpressAdId() {
        return "945999489";
    }

    public static String getFeedAdId() {
        return "945996082";
    }

    public static String getRewardVideoAdId() {
        return "945925494";
    }

    public static String getSplashVideoAdId() {
        return "945925498";
    }
}
