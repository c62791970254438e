/*
 * Public fields only: id, title, gold amount and a done flag.
 */
package com.garrilix.wifi.bean;

/**
 * 头部的视频任务：看完视频领gold金币
 */
public class MainHeaderTaskBean {

    public String id;
    public String title;
    public int gold;
    public boolean done;
}
