/*
 * Public fields for a title, an image address and a link; no methods.
 */
package com.garrilix.wifi.bean;

/**
 * 图片任务：标题与图片，点击打开url
 */
public class HomeImageTask {

    public String title;
    public String img_url;
    public String url;
}
