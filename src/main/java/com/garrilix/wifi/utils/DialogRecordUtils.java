package com.garrilix.wifi.utils;

import com.orhanobut.hawk.Hawk;

public class DialogRecordUtils {

    /**
     * Whether the dialog was shown today: 11 is the float-window request, which keeps its date.
     */
    public static boolean hasShown(int id) {
        return id == 11 && DateUtils.getCurrentDate().equals(Hawk.get("KEY_REQUEST_FLOAT_WINDOW_DATE", ""));
    }
}
