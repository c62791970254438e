/*
 * Holds a total count of uses and their total time in milliseconds, both filled through setters.
 */
package com.garrilix.wifi.bean;

/**
 * 总使用次数及时长（毫秒）
 */
public class AppUseSum {

    public int sumNumber;
    public long sumTime;

    public void setSumNumber(int sumNumber) {
        this.sumNumber = sumNumber;
    }

    public void setSumTime(long sumTime) {
        this.sumTime = sumTime;
    }
}
