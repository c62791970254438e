package com.garrilix.wifi.bean;

/**
 * Shows a help dialog: type 2 the main page's.
 */
public class HelpEvent {

    public int type;

    public HelpEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
