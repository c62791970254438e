/*
 * Public title and url fields; the class holds data only.
 */
package com.garrilix.wifi.bean;

/**
 * 抽奖入口：打开url
 */
public class HomeLotteryTask {

    public String title;
    public String url;
}
