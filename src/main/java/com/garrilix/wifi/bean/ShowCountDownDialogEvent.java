package com.garrilix.wifi.bean;

/**
 * Shows the countdown dialog for residueTime ms; type is the gold to collect at its end.
 */
public class ShowCountDownDialogEvent {

    public boolean show;
    public long residueTime;
    public String type;

    public ShowCountDownDialogEvent(boolean show, long residueTime, String type) {
        this.show = show;
        this.residueTime = residueTime;
        this.type = type;
    }

    public boolean isShow() {
        return show;
    }

    public long getResidueTime() {
        return residueTime;
    }

    public String getType() {
        return type;
    }
}
