package com.garrilix.wifi.bean;

/**
 * 用户数据：金币与流量奖励的参数
 */
public class HomeMainUserDataBean {

    public int gold;
    public double flow_max_gold;
    public double flow_second;
    public double flow_kb;

    public int getGold() {
        return gold;
    }

    public void setGold(int gold) {
        this.gold = gold;
    }
}
