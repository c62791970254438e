package com.garrilix.wifi.listener;

/**
 * The screen that hosts a detection.
 */
public interface DetectListener {
}
