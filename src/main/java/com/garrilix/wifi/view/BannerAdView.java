/*
 * A TextView whose text comes from the title of the BannerAdInfo given to setBannerAdInfo; it has
 * only the inflation constructor.
 */
package com.garrilix.wifi.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.garrilix.wifi.bean.BannerAdInfo;

/**
 * 横幅：显示服务器给的标题
 */
public class BannerAdView extends TextView {

    public BannerAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBannerAdInfo(BannerAdInfo bannerAdInfo) {
        setText(bannerAdInfo.getTitle());
    }
}
