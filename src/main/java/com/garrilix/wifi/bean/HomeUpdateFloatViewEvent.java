package com.garrilix.wifi.bean;

/**
 * The home screen's float view shows the gold again after an ad.
 */
public class HomeUpdateFloatViewEvent {
}
