/*
 * Posts sid and an image address to "/report". Success is only logged, and only failures reach the
 * ResultListener, through onError with the server's code and message.
 */
package com.garrilix.wifi.main.model;

import com.garrilix.net.ReportClient;
import com.garrilix.wifi.listener.ResultListener;
import com.garrilix.wifi.utils.LogUtils;

/**
 * Reports an image the user was shown to the server.
 */
public class ReportModel implements ReportClient.ReportCallback {

    public ResultListener listener;

    public ReportModel(ResultListener listener) {
        this.listener = listener;
    }

    public void sendReport(String token, String imgUrl) {
        new ReportClient().post("/report", ReportClient.params("sid", token, "img_url", imgUrl), this);
    }

    @Override
    public void onSuccess(Object o, int code, String msg) {
        // The listener is not told of success, and the reply's content is unused.
        LogUtils.log("ReportModel", "report sent");
    }

    @Override
    public void onError(boolean netError, int code, String errMsg) {
        listener.onError(code, errMsg);
    }
}
