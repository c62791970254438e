package com.garrilix.wifi.s.activity;

/**
 * WiFi检测
 */
public class NetActivity extends DetectActivity {
}
