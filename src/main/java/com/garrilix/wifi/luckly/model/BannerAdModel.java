/*
 * Fetches the banners for one position by posting sid and position to "/banner". It then hands the
 * parsed list, or the error, to the AdLoadListener given at construction.
 */
package com.garrilix.wifi.luckly.model;

import com.garrilix.net.ReportClient;
import com.garrilix.wifi.bean.BannerAdInfo;
import com.garrilix.wifi.listener.AdLoadListener;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * 向服务器请求某个位置的横幅
 */
public class BannerAdModel implements ReportClient.ReportCallback {

    public AdLoadListener listener;

    public BannerAdModel(AdLoadListener listener) {
        this.listener = listener;
    }

    public void requestBannerAd(String sid, String position) {
        new ReportClient().post("/banner", ReportClient.params("sid", sid, "position", position), this);
    }

    @Override
    public void onSuccess(Object o, int code, String msg) {
        // The TypeToken keeps the element type, which List.class would lose, so Gson builds
        // BannerAdInfo objects rather than maps.
        List<BannerAdInfo> list = new Gson().fromJson((JsonElement) o,
                new TypeToken<List<BannerAdInfo>>() {
                }.getType());
        listener.onAdLoaded(list);
    }

    @Override
    public void onError(boolean netError, int code, String errMsg) {
        // The netError flag is not passed on; the listener sees only the code and the message.
        listener.onError(code, errMsg);
    }
}
