package com.garrilix.wifi.listener;

/**
 * The host of the countdown dialog.
 */
public interface CountDownListener {
    void onCountDownGold(int gold);

    /**
     * The close button: its type and extra.
     */
    default void onClose(int type, String extra) {
    }
}
