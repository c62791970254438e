package com.garrilix.wifi.s.activity;

/**
 * 网络信号
 */
public class SignalActivity extends DetectActivity {
}
