/*
 * Holds one gold amount with a getter and no setter.
 */
package com.garrilix.wifi.bean;

public class SignRewardBean {

    public int gold;

    public int getGold() {
        return gold;
    }
}
