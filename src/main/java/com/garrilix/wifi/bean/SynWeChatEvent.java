/*
 * One flag with no setter; it stays false unless assigned directly.
 */
package com.garrilix.wifi.bean;

public class SynWeChatEvent {

    public boolean synWeChat;

    public boolean isSynWeChat() {
        return synWeChat;
    }
}
