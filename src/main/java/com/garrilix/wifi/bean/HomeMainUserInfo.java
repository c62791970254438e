package com.garrilix.wifi.bean;

import java.util.List;

/**
 * 页面头部：用户数据、头部任务、签到，以及本地累计的流量金币与网速
 */
public class HomeMainUserInfo {

    public HomeMainUserDataBean data;
    public HomeSignTask sign_task;
    public List<MainHeaderTaskBean> taskBeanList;
    public double flowGoldCount;
    public boolean flowFull;
    public int netSpeed;

    public HomeMainUserDataBean getData() {
        return data;
    }

    public void setTaskBeanList(List<MainHeaderTaskBean> taskBeanList) {
        this.taskBeanList = taskBeanList;
    }
}
