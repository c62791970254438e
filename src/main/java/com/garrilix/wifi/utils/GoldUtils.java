package com.garrilix.wifi.utils;

import com.garrilix.wifi.bean.GoldUpdateEvent;
import com.orhanobut.hawk.Hawk;

import org.greenrobot.eventbus.EventBus;

public class GoldUtils {

    /**
     * Whole gold of a stored value; 0 when it is not a number.
     */
    public static int parseGold(String gold) {
        try {
            return (int) Double.parseDouble(gold);
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /**
     * Keeps the user's gold from the server as KEY_USER_GOLD and tells the pages.
     */
    public static void saveGold(int total) {
        Hawk.put("KEY_USER_GOLD", String.valueOf(total));
        EventBus.getDefault().post(new GoldUpdateEvent());
    }
}
