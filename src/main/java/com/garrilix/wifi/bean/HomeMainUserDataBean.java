/*
 * Holds the user's gold as an int and the reward parameters as doubles; only gold has a setter,
 * and flow_max_gold, flow_second and flow_kb have no getters, so they are read through their
 * public fields.
 */
package com.garrilix.wifi.bean;

/**
 * 用户数据：金币，流量奖励与充电奖励的参数
 */
public class HomeMainUserDataBean {

    public int gold;
    public double flow_max_gold;
    public double flow_second;
    public double flow_kb;
    public double recharge_gold;
    public double recharge_second;

    public int getGold() {
        return gold;
    }

    public void setGold(int gold) {
        this.gold = gold;
    }

    public double getRecharge_gold() {
        return recharge_gold;
    }

    public double getRecharge_second() {
        return recharge_second;
    }
}
