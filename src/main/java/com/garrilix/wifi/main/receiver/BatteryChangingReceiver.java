/*
 * Turns three power-related system broadcasts into BatteryChangeEvent posts on the default
 * EventBus. Broadcasts with a missing or empty action are ignored.
 */
package com.garrilix.wifi.main.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.garrilix.wifi.bean.BatteryChangeEvent;
import com.garrilix.wifi.utils.LogUtils;

import org.greenrobot.eventbus.EventBus;

public class BatteryChangingReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (TextUtils.isEmpty(action)) {
            return;
        }
        LogUtils.logI("BatteryChangeView", "onBatteryChangeEvent action = " + action);
        // Each action posts an event flagged true with its own number: 2 for a battery change, 1
        // for power connected and 3 for power disconnected. Any other action posts nothing.
        if (action.equals(Intent.ACTION_BATTERY_CHANGED)){
            EventBus.getDefault().post(new BatteryChangeEvent(true,2));
        } else if (action.equals(Intent.ACTION_POWER_CONNECTED)) {
            EventBus.getDefault().post(new BatteryChangeEvent(true,1));

        } else if (action.equals(Intent.ACTION_POWER_DISCONNECTED)) {
            EventBus.getDefault().post(new BatteryChangeEvent(true,3));
        }



    }

}
