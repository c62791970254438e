package com.garrilix.wifi.netspeed;

import android.content.Context;

/**
 * 网速：PollingService每3秒交给它当前的下行速度和流量金币的状态，页面从这里读取
 */
public class NetSpeedManager {

    /**
     * The net-speed float window may show ("显示在其他应用上层" granted).
     */
    public static boolean floatWindowEnabled;
    public static NetSpeedManager instance = new NetSpeedManager();

    public boolean ready;
    public Context context;
    /**
     * Bytes received per second in the last tick.
     */
    public int speed;

    public static NetSpeedManager getInstance() {
        return instance;
    }

    public boolean isReady() {
        return ready;
    }

    public void create() {
        ready = true;
    }

    public void bindContext(Context context) {
        this.context = context;
    }

    public void requestSpeed(int maxGold, int goldCount, int speed, Context context) {
        this.speed = speed;
    }
}
