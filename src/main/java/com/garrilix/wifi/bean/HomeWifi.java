package com.garrilix.wifi.bean;

/**
 * 网络工具行：网络加速、流量排行、流量设置
 */
public class HomeWifi {
}
