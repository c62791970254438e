/*
 * Keeps a running count per event name in Hawk storage and logs each new value; the context is not
 * used.
 */
package com.garrilix.wifi.utils;

import android.content.Context;

import com.orhanobut.hawk.Hawk;

/**
 * 统计：每个事件记下发生的次数
 */
public class CountTracker {

    public static CountTracker instance = new CountTracker();

    public static CountTracker getInstance() {
        return instance;
    }

    public void track(Context context, String event) {
        // The event name is the Hawk key; an event never tracked starts from the default 0, so its
        // first track stores 1.
        int count = Hawk.get(event, 0) + 1;
        Hawk.put(event, count);
        LogUtils.log("CountTracker", event + " = " + count);
    }
}
