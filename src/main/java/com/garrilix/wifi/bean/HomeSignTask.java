/*
 * Holds the week's sign-in days as a list and a sign_hot string; both have getters and no setters.
 */
package com.garrilix.wifi.bean;

import java.util.List;

/**
 * 本周的签到日历
 */
public class HomeSignTask {

    public List<HomeMainSignBean> list;
    public String sign_hot;

    public List<HomeMainSignBean> getList() {
        return list;
    }

    public String getSign_hot() {
        return sign_hot;
    }
}
