/*
 * Posts DelayTask instances to one Handler bound to the main looper, either at once or after a
 * delay, so they run on the UI thread.
 */
package com.garrilix.thread;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs tasks on the main thread.
 */
public class ThreadHelper {

    public static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    public static void postDelayed(DelayTask task, long delayMillis) {
        MAIN_HANDLER.postDelayed(task, delayMillis);
    }

    public static void runOnMainThread(DelayTask task) {
        MAIN_HANDLER.post(task);
    }
}
