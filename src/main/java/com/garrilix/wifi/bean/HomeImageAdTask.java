/*
 * Public title and url fields only, with no behaviour beyond holding them.
 */
package com.garrilix.wifi.bean;

/**
 * 图片广告任务：标题，点击打开url
 */
public class HomeImageAdTask {

    public String title;
    public String url;
}
