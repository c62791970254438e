package com.garrilix.wifi.main.model;

import com.garrilix.AppApplication;
import com.garrilix.net.ReportClient;
import com.garrilix.wifi.listener.RequestListener;
import com.garrilix.wifi.utils.PreferenceUtils;
import com.google.gson.JsonObject;

/**
 * 协议配置, and the user info that signs the device in: the server answers with the device's
 * "sid", kept in the preferences, and the agreement pages' addresses.
 */
public class AgreementConfig implements ReportClient.ReportCallback {

    public RequestListener listener;

    public AgreementConfig(RequestListener listener) {
        this.listener = listener;
    }

    /**
     * token is the sid kept so far, empty before the first sign-in.
     */
    public void fetchUserInfo(String token) {
        new ReportClient().post("/user/info",
                ReportClient.params("sid", token, "device_id", AppApplication.getAccountId()), this);
    }

    @Override
    public void onSuccess(Object o, int code, String msg) {
        JsonObject data = (JsonObject) o;
        PreferenceUtils.putString("sid", data.get("sid").getAsString(), AppApplication.getAppContext());
        AppConfig.protocolUrl = data.get("protocol_url").getAsString();
        AppConfig.privacyUrl = data.get("privacy_url").getAsString();
        listener.onSuccess(code, msg);
    }

    @Override
    public void onError(boolean netError, int code, String errMsg) {
        listener.onError(errMsg);
    }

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
