/*
 * A shared instance carries the reward position and close listener, which callers set before
 * showRewardVideo. That call starts the ad SDK, logs and reports the slot with event type "3",
 * then schedules a task that calls the listener and posts TaskContinueEvent. Both values are
 * copied at show time, so setting them again afterward does not change an end already scheduled.
 */
package com.garrilix.wifi.msdk.presenter;

import android.app.Activity;

import com.garrilix.AppApplication;
import com.garrilix.thread.DelayTask;
import com.garrilix.thread.ThreadHelper;
import com.garrilix.wifi.bean.TaskContinueEvent;
import com.garrilix.wifi.listener.AdCloseListener;
import com.garrilix.wifi.msdk.AdSlotIds;
import com.garrilix.wifi.msdk.PangleInitializer;
import com.garrilix.wifi.msdk.model.AdReportModel;
import com.garrilix.wifi.utils.LogUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * 激励视频：经广告SDK播放并上报（event_type 3：播放完成），播完后发出
 * TaskContinueEvent(position, type)，由等待奖励的页面继续领取
 */
public class RewardVideoPresenter {

    public static RewardVideoPresenter instance;

    public int position;
    public AdCloseListener listener;

    /**
     * The activity is not used; every caller shares the one instance.
     */
    public static RewardVideoPresenter getInstance(Activity activity) {
        if (instance == null) {
            instance = new RewardVideoPresenter();
        }
        return instance;
    }

    /**
     * Only the position is stored; the other two arguments are not kept.
     */
    public void setRewardInfo(int position, String taskId, String extra) {
        this.position = position;
    }

    /**
     * The listener stays on the shared instance until replaced, so it also serves later shows.
     */
    public void setRewardListener(AdCloseListener listener) {
        this.listener = listener;
    }

    /**
     * Only starts the SDK with the application context; nothing else is fetched here.
     */
    public void preloadVideo() {
        PangleInitializer.initialize(AppApplication.getAppContext());
    }

    /**
     * The video plays and ends at once; its end is posted on the main thread.
     */
    public void showRewardVideo(final int type, Activity activity) {
        preloadVideo();
        LogUtils.log("RewardVideoPresenter", "reward video " + AdSlotIds.getRewardVideoAdId() + " position = " + position);
        new AdReportModel().reportAdPrice(AdSlotIds.getRewardVideoAdId(), "穿山甲", "激励视频", "3", "0");
        // Copied into finals so the scheduled task uses the values in place at this call, even if
        // setRewardInfo or setRewardListener runs before it fires.
        final int videoPosition = position;
        final AdCloseListener closeListener = listener;
        ThreadHelper.postDelayed(new DelayTask() {
            @Override
            public void run() {
                // A null listener only skips the callback; the event is posted either way.
                if (closeListener != null) {
                    closeListener.onAdClose();
                }
                // Type comes from this call and position from setRewardInfo: setRewardInfo(2, ...)
                // then showRewardVideo(1, a) posts TaskContinueEvent(2, 1).
                EventBus.getDefault().post(new TaskContinueEvent(videoPosition, type));
            }
        }, 0);
    }
}
