/*
 * A no-argument callback, run by BaseDialogFragment when its dialog is dismissed.
 */
package com.garrilix.wifi.listener;

public interface ActionListener {
    void onAction();
}
