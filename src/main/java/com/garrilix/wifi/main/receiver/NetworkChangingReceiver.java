/*
 * Rebroadcasts connectivity changes as a NetworkChangeEvent on the default EventBus, delayed
 * through ThreadHelper.
 */
package com.garrilix.wifi.main.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.garrilix.thread.DelayTask;
import com.garrilix.thread.ThreadHelper;
import com.garrilix.wifi.bean.NetworkChangeEvent;
import com.garrilix.wifi.utils.LogUtils;

import org.greenrobot.eventbus.EventBus;

public class NetworkChangingReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if(TextUtils.isEmpty(action)){
            return;
        }
        LogUtils.logI("NetworkChangingReceiver","NetworkChangingReceiver action = "+action);
        // This literal is the value of the platform's connectivity-change broadcast action. Other
        // actions are ignored.
        if(action.equals("android.net.conn.CONNECTIVITY_CHANGE")){
            // Each matching broadcast schedules its own post 500 ms later, so a burst of
            // broadcasts gives a burst of events.
            ThreadHelper.postDelayed(new DelayTask() {
                @Override
                public void run() {
                    EventBus.getDefault().post(new NetworkChangeEvent());

                }
            },500L);

        }
    }
}
