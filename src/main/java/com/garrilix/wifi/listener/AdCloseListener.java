package com.garrilix.wifi.listener;

/**
 * Told when a reward video is closed.
 */
public interface AdCloseListener {
    void onAdClose();
}
