/*
 * Wraps the me page's user row in data; DataBean's fields are public, and only gold has a setter.
 */
package com.garrilix.wifi.bean;

/**
 * 我的页面的用户行
 */
public class HomeMeUserInfo {

    public DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * 昵称（未设置时为空）、用户编号与金币
     */
    public static class DataBean {
        public String name;
        public String id;
        public int gold;

        public void setGold(int gold) {
            this.gold = gold;
        }
    }
}
