package com.garrilix.wifi.listener;

import com.garrilix.wifi.bean.HomeMainAppTaskInfo;
import com.garrilix.wifi.bean.HomeSignTask;

/**
 * What the rows of a page's list ask of the page.
 */
public interface TaskListener {
    default void onVideoReady(String videoInfo) {
    }

    default void onAppTaskInfo(HomeMainAppTaskInfo taskInfo) {
    }

    default void showSignDialog(HomeSignTask signTask) {
    }

    /**
     * Collect the flow gold counted so far.
     */
    default void onFlowReward(String flowRewardGold) {
    }

    /**
     * An app-use task that needs usage access first.
     */
    default void onOpenAppTask(HomeMainAppTaskInfo data) {
    }

    default void onAppTaskReward(HomeMainAppTaskInfo data) {
    }

    default void onRequestFloatWindow() {
    }

    /**
     * The user info row's settings control.
     */
    default void openUserSetting() {
    }
}
