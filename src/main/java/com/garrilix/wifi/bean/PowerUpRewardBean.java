/*
 * Holds a gold amount read through its getter; it has no setter.
 */
package com.garrilix.wifi.bean;

public class PowerUpRewardBean {

    public int gold;

    public int getGold() {
        return gold;
    }
}
