package com.garrilix.wifi.bean;

/**
 * Usage access was granted or not.
 */
public class UsageStatsEvent {

    public boolean granted;

    public UsageStatsEvent(boolean granted) {
        this.granted = granted;
    }
}
