/*
 * The fields are public and set once by the constructor; the gold values are doubles, so
 * fractional amounts can accumulate, while the traffic total is a long.
 */
package com.garrilix.wifi.bean;

/**
 * 流量金币的累计：总数、累计流量、本次增加、上限、是否已满
 */
public class FlowNetEvent {

    public double flowGoldCount;
    public long flowNetCount;
    public double addGold;
    public double maxGold;
    public boolean full;

    public FlowNetEvent(double flowGoldCount, long flowNetCount, double addGold, double maxGold, boolean full) {
        this.flowGoldCount = flowGoldCount;
        this.flowNetCount = flowNetCount;
        this.addGold = addGold;
        this.maxGold = maxGold;
        this.full = full;
    }
}
