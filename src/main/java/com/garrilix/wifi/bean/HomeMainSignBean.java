/*
 * One day of the sign-in calendar; is_signed is an int while is_today is a boolean, and only the
 * signed state and the status text have setters, so those two can change after loading.
 */
package com.garrilix.wifi.bean;

/**
 * 签到日历的一天：第day天，money金币；status为"补签"表示可补签
 */
public class HomeMainSignBean {

    public int day;
    public String money;
    public int is_signed;
    public boolean is_today;
    public String status;

    public int getDay() {
        return day;
    }

    public String getMoney() {
        return money;
    }

    public int getIs_signed() {
        return is_signed;
    }

    public void setIs_signed(int is_signed) {
        this.is_signed = is_signed;
    }

    public boolean isIs_today() {
        return is_today;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
