/*
 * The two constants give the page codes 1 and 2 to compare position with; both fields are set only
 * by the constructor.
 */
package com.garrilix.wifi.bean;

/**
 * Asks the page at position to reload its list.
 */
public class RefreshHomeEvent {

    public static final int POSITION_HOME_MAIN = 1;
    public static final int POSITION_HOME_OTHER = 2;

    public boolean refresh;
    public int position;

    public RefreshHomeEvent(boolean refresh, int position) {
        this.refresh = refresh;
        this.position = position;
    }

    public boolean isRefresh() {
        return refresh;
    }

    public int getPosition() {
        return position;
    }
}
