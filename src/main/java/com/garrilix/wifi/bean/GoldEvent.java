/*
 * Describes a gold reward for the receiver to show or hide. The constructor sets the show flag,
 * the reward type, the origin position and the task id. action, sdkType and pkgName have getters
 * but no setter here, so they stay null unless assigned through their public fields.
 */
package com.garrilix.wifi.bean;

/**
 * A gold reward to collect: its type (the server's action), where it comes from, and the task.
 */
public class GoldEvent {

    /**
     * Origin codes for position, numbered 1 to 8; each value is distinct, so a receiver can tell
     * the sources apart by comparing position with these constants.
     */
    public static final int POSITION_HOME = 1;
    public static final int POSITION_CHARGE_BOX = 2;
    public static final int POSITION_HOME_HEADER_TASK_RIGHT_TOP = 3;
    public static final int POSITION_WITH_DRAW = 4;
    public static final int POSITION_HOME_FLOW = 5;
    public static final int POSITION_HOME_POWER_UP = 6;
    public static final int POSITION_HOME_POWER_UP_TASK = 7;
    public static final int POSITION_HOME_ME = 8;

    public boolean show;
    public String type;
    public int position;
    public String taskId;
    public String action;
    public String sdkType;
    public String pkgName;

    public GoldEvent(boolean show, String type, int position, String taskId) {
        this.show = show;
        this.type = type;
        this.position = position;
        this.taskId = taskId;
    }

    public boolean isShow() {
        return show;
    }

    public String getType() {
        return type;
    }

    public int getPosition() {
        return position;
    }

    public String getTaskId() {
        return taskId;
    }

    public String getAction() {
        return action;
    }

    public String getSdkType() {
        return sdkType;
    }

    public String getPkgName() {
        return pkgName;
    }
}
