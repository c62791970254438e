package com.garrilix.wifi.bean;

/**
 * A video task of the flow reward area: type 1 reports it done, type 2 refreshes the list.
 */
public class HomeRewardVideoTaskEvent {

    public static final int POSITION_FLOW_REWARD_TASK = 1;

    public int position;
    public String task;
    public int type;

    public HomeRewardVideoTaskEvent(int position, String task, int type) {
        this.position = position;
        this.task = task;
        this.type = type;
    }

    public int getPosition() {
        return position;
    }

    public String getTask() {
        return task;
    }

    public int getType() {
        return type;
    }
}
