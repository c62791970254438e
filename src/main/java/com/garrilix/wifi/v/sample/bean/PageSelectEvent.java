package com.garrilix.wifi.v.sample.bean;

/**
 * Asks MainActivity to show the page at index.
 */
public class PageSelectEvent {

    public int index;

    public PageSelectEvent(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}
