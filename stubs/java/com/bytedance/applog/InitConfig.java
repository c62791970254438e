package com.bytedance.applog;

/**
 * Stand-in for the analytics SDK's start config (the real SDK is not served): it keeps what it is
 * given, under the member names the app calls.
 */
public class InitConfig {

    public String appId;
    public String channel;
    public int c;
    public boolean lkywrcbized;
    public boolean a;

    public InitConfig(String appId, String channel) {
        this.appId = appId;
        this.channel = channel;
    }

    public void c(int value) {
        c = value;
    }

    public void lkywrcbized(boolean value) {
        lkywrcbized = value;
    }

    public void a(boolean value) {
        a = value;
    }
}
