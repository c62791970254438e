package com.garrilix.wifi.bean;

/**
 * The battery changed: status 2 a battery change, 1 power connected, 3 power disconnected.
 */
public class BatteryChangeEvent {

    public boolean batteryChanging;
    public int status;

    public BatteryChangeEvent(boolean batteryChanging, int status) {
        this.batteryChanging = batteryChanging;
        this.status = status;
    }

    public boolean isBatteryChanging() {
        return batteryChanging;
    }

    public int getStatus() {
        return status;
    }
}
