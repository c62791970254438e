package com.garrilix.wifi.listener;

/**
 * The state of a reward video.
 */
public interface AdStatusListener {
    void onAdStatus(String status);

    void onAdReward(int gold, String msg);

    void onAdError(String errMsg);
}
