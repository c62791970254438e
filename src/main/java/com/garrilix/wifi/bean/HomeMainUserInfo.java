/*
 * Gathers the data the page header is built from: the server's user data, the sign-in calendar and
 * header tasks, and values counted on the device. Of these, only the task list, the recharge gold
 * total and increment, the battery status and full have setters. The flow values, netSpeed, data
 * and sign_task are assigned through their public fields.
 */
package com.garrilix.wifi.bean;

import java.util.List;

/**
 * 页面头部：用户数据、头部任务、签到，以及本地累计的流量金币与网速、充电金币与电池状态
 */
public class HomeMainUserInfo {

    public HomeMainUserDataBean data;
    public HomeSignTask sign_task;
    public List<MainHeaderTaskBean> taskBeanList;
    public double flowGoldCount;
    public boolean flowFull;
    public int netSpeed;
    public double rechargeGoldCount;
    public double rechargeAddGold;
    /**
     * The battery's last BatteryChangeEvent status, or 1001 once power gold is counted.
     */
    public int batteryStatus;
    public boolean full;

    public HomeMainUserDataBean getData() {
        return data;
    }

    public void setTaskBeanList(List<MainHeaderTaskBean> taskBeanList) {
        this.taskBeanList = taskBeanList;
    }

    public void setRechargeGoldCount(double rechargeGoldCount) {
        this.rechargeGoldCount = rechargeGoldCount;
    }

    public void setRechargeAddGold(double rechargeAddGold) {
        this.rechargeAddGold = rechargeAddGold;
    }

    public void setBatteryStatus(int batteryStatus) {
        this.batteryStatus = batteryStatus;
    }

    public void setFull(boolean full) {
        this.full = full;
    }
}
