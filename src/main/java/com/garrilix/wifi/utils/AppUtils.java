package com.garrilix.wifi.utils;

import android.os.SystemClock;

import com.garrilix.AppApplication;
import com.garrilix.wifi.msdk.PangleInitializer;
import com.orhanobut.hawk.Hawk;

/**
 * The app's gates: the reward dialogs and refreshes follow AppApplication.featureEnabled, the
 * reward video follows AppApplication.adDisabled.
 */
public class AppUtils {

    public static boolean canShowGoldDialog() {
        return AppApplication.featureEnabled;
    }

    public static boolean canShowPlayAppGoldDialog() {
        return canShowGoldDialog();
    }

    public static boolean canShowCoinDialog() {
        return canShowGoldDialog();
    }

    public static boolean canShowSignCoinDialog() {
        return canShowGoldDialog();
    }

    public static boolean canShowTaskCoinDialog() {
        return canShowGoldDialog();
    }

    public static boolean canShowCountDownDialog() {
        return canShowGoldDialog();
    }

    public static boolean canShowSignDialog() {
        return canShowGoldDialog();
    }

    public static boolean canShowPermissionDialog() {
        return canShowGoldDialog();
    }

    public static boolean canShowHelpDialog() {
        return canShowGoldDialog();
    }

    public static boolean canRefreshOnVisible() {
        return canShowGoldDialog();
    }

    public static boolean canShowVideoAd() {
        return !AppApplication.adDisabled;
    }

    /**
     * The device has its account id, with which it signs in.
     */
    public static boolean isLoggedIn() {
        return Hawk.contains("KEY_ACCOUNT_ID");
    }

    public static boolean isNetworkAvailable() {
        return NetworkUtils.isConnected();
    }

    /**
     * Starts the ad SDK, so that reward videos can play.
     */
    public static void prepareAppState() {
        PangleInitializer.initialize(AppApplication.getAppContext());
    }

    public static boolean isVideoAvailable() {
        return PangleInitializer.initialized && canShowVideoAd();
    }

    public static long lastClickTime;

    /**
     * False for a tap within 500 ms of the last allowed one.
     */
    public static boolean isClickAllowed() {
        long now = SystemClock.uptimeMillis();
        if (now - lastClickTime < 500) {
            return false;
        }
        lastClickTime = now;
        return true;
    }
}
