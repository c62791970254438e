/*
 * Sends ad price and ad click events through ReportClient, tagged with the current account id, and
 * receives the result as the callback. When a report succeeds while the home screen is on top, it
 * posts HomeUpdateFloatViewEvent on EventBus for certain event types. The last event type and
 * small type are kept in fields so the callback can read them.
 */
package com.garrilix.wifi.msdk.model;

import android.text.TextUtils;

import com.garrilix.AppApplication;
import com.garrilix.net.ReportClient;
import com.garrilix.wifi.bean.HomeUpdateFloatViewEvent;
import com.garrilix.wifi.utils.LogUtil;

import org.greenrobot.eventbus.EventBus;

public class AdReportModel implements ReportClient.ReportCallback {
    public ReportClient client;
    /**
     * These fields hold the values from the most recent report call. A second report made before
     * the first callback arrives overwrites them.
     */
    public String eventType;
    public String smallType;

    public AdReportModel() {
        client = new ReportClient();
    }

    public void reportAdPrice(String aid, String bigType, String smallType, String eventType, String ecpm) {
        // Reports whose big type is "推啊" are dropped before anything is stored or sent.
        if("推啊".equals(bigType)) return;

        String accountId = AppApplication.getAccountId();
        // Unlike reportAdClick, these fields are updated even when no account id is available and
        // nothing is sent.
        this.eventType = eventType;
        this.smallType = smallType;
        // With a null or empty account id, nothing is sent or logged.
        if (client != null && !TextUtils.isEmpty(accountId)) {
            client.reportAdEvent(accountId, aid, bigType, smallType, eventType, "", "", "", this,ecpm);
            LogUtil.log("AdReportModel", "big_type = " + bigType + " aid = " + aid + " small_type = " + smallType + " event_type = " + eventType+" adsource_price = "+ecpm);
        }
    }

    public void reportAdClick(String aid, String bigType, String smallType, String eventType, String btnType, String moduleType, String clickType) {
        String accountId = AppApplication.getAccountId();
        if (client != null && !TextUtils.isEmpty(accountId)) {
            this.eventType = eventType;
            this.smallType = smallType;
            // Passes an empty string for ecpm, where reportAdPrice instead passes empty button,
            // module and click types.
            client.reportAdEvent(accountId, aid, bigType, smallType, eventType, btnType, moduleType, clickType, this,"");
            LogUtil.log("AdReportModel", "big_type = " + bigType + " aid = " + aid + " small_type = " + smallType + " event_type = " + eventType + " btn_type = " + btnType + " module_type = " + moduleType + " click_type = " + clickType);
        }
    }

    @Override
    public void onSuccess(Object o, int code, String msg) {
        // A float-view refresh is posted only while the home screen is on top. It fires for
        // eventType "3", or for eventType "1" when smallType is "信息流"; for example, "1" with any
        // other small type posts nothing.
        if (AppApplication.isHomeActivityOnTop) {
            if ("3".equals(eventType)) {
                EventBus.getDefault().post(new HomeUpdateFloatViewEvent());
            } else  if ("信息流".equals(smallType) && "1".equals(eventType)) {
                EventBus.getDefault().post(new HomeUpdateFloatViewEvent());
            }
        }
        LogUtil.log("AdReportModel", "onSuccess isHomeActivityOnTop = " + AppApplication.isHomeActivityOnTop);
    }

    @Override
    public void onError(boolean netError, int code, String errMsg) {
        // Failures are only logged, so there is no retry and no float-view update.
        LogUtil.log("AdReportModel", "errMsg = " + errMsg);
    }
}
