/*
 * Plain holder of a title and a link, with public fields and no methods.
 */
package com.garrilix.wifi.bean;

/**
 * 我的页面的横幅：点击打开url
 */
public class HomeBannerInfo {

    public String title;
    public String url;
}
