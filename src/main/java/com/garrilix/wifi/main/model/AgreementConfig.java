package com.garrilix.wifi.main.model;

/**
 * 协议配置
 */
public class AgreementConfig {

    /**
     * The agreement pages' addresses; empty means the built-in page.
     */
    public static class AppConfig {
        public static String protocolUrl = "";
        public static String privacyUrl = "";

        public static String getProtocolUrl() {
            return protocolUrl;
        }

        public static String getPrivacyUrl() {
            return privacyUrl;
        }
    }
}
