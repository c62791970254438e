package com.garrilix.wifi.bean;

/**
 * A reward credited by the server: gold added and the user's total.
 */
public class RewardVideoBean {

    public int gold;
    public int total;
    /**
     * A sign of the last day of the week.
     */
    public boolean last;
}
