package com.garrilix.wifi.bean;

/**
 * A reward video has ended: the reward waiting at position goes on.
 */
public class TaskContinueEvent {

    public int position;
    public int type;

    public TaskContinueEvent(int position, int type) {
        this.position = position;
        this.type = type;
    }

    public int getPosition() {
        return position;
    }

    public int getType() {
        return type;
    }
}
