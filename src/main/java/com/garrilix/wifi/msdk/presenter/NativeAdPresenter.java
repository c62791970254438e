/*
 * Holds the activity it was made for until destroy clears the reference; it loads and shows
 * nothing.
 */
package com.garrilix.wifi.msdk.presenter;

import android.app.Activity;

/**
 * 信息流原生广告：不加载、不展示广告
 */
public class NativeAdPresenter {

    public Activity activity;

    public NativeAdPresenter(Activity activity) {
        this.activity = activity;
    }

    public void destroy() {
        activity = null;
    }
}
