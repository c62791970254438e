/*
 * Plain holder of one title and content pair, built by a caller and read through its two getters.
 */
package com.garrilix.wifi.v.sample.bean;

/**
 * 详情页的一行：标题与内容
 */
public class WifiInfoItem {

    public String title;
    public String content;

    public WifiInfoItem(String title, String content) {
        this.title = title;
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
