/*
 * An event with one flag, show, set once in the constructor.
 */
package com.garrilix.wifi.bean;

public class FloatOpenPerEvent {

    public boolean show;

    public FloatOpenPerEvent(boolean show) {
        this.show = show;
    }
}
