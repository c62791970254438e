/*
 * Holds one package's use count and total use time in milliseconds; the getters keep the
 * m-prefixed field names, and there are no setters.
 */
package com.garrilix.wifi.bean;

/**
 * 一个应用的使用情况：次数与总时长（毫秒）
 */
public class HomeMainAppTaskInfo {

    public String mPackageName;
    public int mUsedCount;
    public long mUsedTime;

    public String getmPackageName() {
        return mPackageName;
    }

    public int getmUsedCount() {
        return mUsedCount;
    }

    public long getmUsedTime() {
        return mUsedTime;
    }
}
