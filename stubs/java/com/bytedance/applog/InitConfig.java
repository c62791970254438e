package com.bytedance.applog;

/**
 * Stand-in for the analytics SDK's start config (the real SDK is not served): it keeps what it is
 * given.
 */
public class InitConfig {

    public String appId;
    public String channel;
    public int uriConfig;
    public boolean abEnable;
    public boolean autoStart;

    public InitConfig(String appId, String channel) {
        this.appId = appId;
        this.channel = channel;
    }

    public void setUriConfig(int value) {
        uriConfig = value;
    }

    public void setAbEnable(boolean value) {
        abEnable = value;
    }

    public void setAutoStart(boolean value) {
        autoStart = value;
    }
}
