/*
 * Receives BannerAdModel's parsed banner list, or the server's error code and message.
 */
package com.garrilix.wifi.listener;

import com.garrilix.wifi.bean.BannerAdInfo;

import java.util.List;

public interface AdLoadListener {

    void onAdLoaded(List<BannerAdInfo> bannerAdInfos);

    void onError(int errCode, String errMsg);
}
