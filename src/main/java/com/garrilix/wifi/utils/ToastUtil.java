/*
 * Shows toasts with the application context; show uses the short duration, and the resource
 * variant looks up the text first.
 */
package com.garrilix.wifi.utils;

import android.widget.Toast;

import com.garrilix.AppApplication;

public class ToastUtil {

    public static void show(String msg) {
        showToast(msg, Toast.LENGTH_SHORT);
    }

    public static void showToast(String msg, int duration) {
        Toast.makeText(AppApplication.getAppContext(), msg, duration).show();
    }

    public static void showToast(int resId) {
        show(AppApplication.getAppContext().getString(resId));
    }
}
