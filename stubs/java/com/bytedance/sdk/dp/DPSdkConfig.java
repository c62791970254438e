package com.bytedance.sdk.dp;

/**
 * Stand-in for the content SDK's start config (the real SDK is not served): it keeps what its
 * Builder is given.
 */
public class DPSdkConfig {

    public interface InitListener {
        void onInitComplete(boolean result);
    }

    public boolean debug;
    public String partner;
    public boolean needInitAppLog;
    public String appId;
    public String secureKey;
    public InitListener initListener;

    public static class Builder {
        public final DPSdkConfig config = new DPSdkConfig();

        public Builder debug(boolean debug) {
            config.debug = debug;
            return this;
        }

        public Builder partner(String partner) {
            config.partner = partner;
            return this;
        }

        public Builder needInitAppLog(boolean needInitAppLog) {
            config.needInitAppLog = needInitAppLog;
            return this;
        }

        public Builder appId(String appId) {
            config.appId = appId;
            return this;
        }

        public Builder secureKey(String secureKey) {
            config.secureKey = secureKey;
            return this;
        }

        public Builder initListener(InitListener initListener) {
            config.initListener = initListener;
            return this;
        }

        public DPSdkConfig build() {
            return config;
        }
    }
}
