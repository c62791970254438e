/*
 * Runs two checks on the current Wi-Fi connection and hands each result to WifiDetectView.
 * detectWifi marks the row as passed when connection info exists and its network id is valid.
 * detectSignal grades the signal strength and then tells the view the whole check is complete, so
 * calling it ends the detection.
 */
package com.garrilix.wifi.detect.presenter;

import android.app.Activity;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;

import com.garrilix.wifi.bean.WifiDetectBean;
import com.garrilix.wifi.detect.view.WifiDetectView;
import com.garrilix.wifi.listener.DetectListener;
import com.garrilix.wifi.utils.WifiUtils;

/**
 * 检测：WiFi与信号的结果取自当前连接的真实状态
 */
public class DetectPresenter {

    public WifiDetectView view;

    public DetectPresenter(Activity activity, DetectListener listener) {
        view = new WifiDetectView(activity, this, listener);
    }

    public void detectWifi(WifiDetectBean bean) {
        WifiInfo info = WifiUtils.getConnectionInfo();
        boolean ok = info != null && info.getNetworkId() != WifiConfiguration.INVALID_NETWORK_ID;
        bean.setItemStatus(ok ? 1 : 2);
        // info is non-null whenever ok is true, so getLinkSpeed is called only in that case.
        bean.setItemText(ok ? WifiUtils.getWifiName() + " 连接速度" + info.getLinkSpeed() + "Mbps" : "WiFi未连接");
        view.onWifiResult(bean);
    }

    public void detectSignal(WifiDetectBean bean) {
        WifiInfo info = WifiUtils.getConnectionInfo();
        // Without connection info the strength counts as -127 dBm, which fails; for example -60
        // passes as medium, -50 passes as strong, and -80 fails as weak.
        int rssi = info == null ? -127 : info.getRssi();
        bean.setItemStatus(rssi >= -70 ? 1 : 2);
        bean.setItemText("信号强度" + rssi + "dbm，" + (rssi >= -55 ? "强" : rssi >= -70 ? "中" : "弱"));
        view.onSignalResult(bean);
        view.showComplete();
    }
}
