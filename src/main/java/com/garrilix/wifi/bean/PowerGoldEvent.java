/*
 * Carries a charging-gold update set once by the constructor: the running total, this step's
 * increment, the cap and the full flag. Only the total, the increment and the full flag have
 * getters; maxGold is read through its public field.
 */
package com.garrilix.wifi.bean;

/**
 * 充电金币的累计：总数、本次增加、上限、是否已满
 */
public class PowerGoldEvent {

    public double powerRewardGoldCount;
    public double addGold;
    public double maxGold;
    public boolean full;

    public PowerGoldEvent(double powerRewardGoldCount, double addGold, double maxGold, boolean full) {
        this.powerRewardGoldCount = powerRewardGoldCount;
        this.addGold = addGold;
        this.maxGold = maxGold;
        this.full = full;
    }

    public double getPowerRewardGoldCount() {
        return powerRewardGoldCount;
    }

    public double getAddGold() {
        return addGold;
    }

    public boolean isFull() {
        return full;
    }
}
