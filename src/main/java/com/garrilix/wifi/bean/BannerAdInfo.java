/*
 * Holds a banner from the server: its title, the link it opens, the seconds of viewing needed for
 * its reward, and whether that reward was taken.
 */
package com.garrilix.wifi.bean;

/**
 * 服务器下发的横幅：点击打开url，浏览viewTime秒可领奖，hasGot表示已领过
 */
public class BannerAdInfo {

    public String title;
    public String url;
    public int viewTime;
    public boolean hasGot;

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public int getViewTime() {
        return viewTime;
    }

    public boolean isHasGot() {
        return hasGot;
    }
}
