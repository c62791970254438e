/*
 * One foreground interval of an app, in the millisecond timestamps of the usage events; its
 * duration is end minus start.
 */
package com.garrilix.wifi.used.time;

/**
 * 一次使用：从进入前台到离开前台
 */
public class AppUsageItem {

    public String packageName;
    public long startTime;
    public long endTime;

    public AppUsageItem(String packageName, long startTime, long endTime) {
        this.packageName = packageName;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public long getDuration() {
        return endTime - startTime;
    }
}
