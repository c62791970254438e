package com.garrilix.wifi;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;

import com.garrilix.net.ReportClient;
import com.garrilix.wifi.main.service.PollingService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.IOException;
import java.net.InetAddress;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import rewardserver.RewardServer;

/**
 * What the tests share: the reward server stand-in in-process, the device's WiFi state, and
 * waiting for the app's background work.
 */
public class TestSupport {

    public static RewardServer server;

    /**
     * The server stand-in, and PollingService ready for the pages to bind, as Android would start
     * it.
     */
    public static RewardServer startServer() throws IOException {
        if (server == null) {
            server = new RewardServer(0);
        }
        ReportClient.baseUrl = server.baseUrl();
        pollingService = Robolectric.setupService(PollingService.class);
        shadowOf(app()).setComponentNameAndServiceForBindService(
                new ComponentName(app(), PollingService.class), pollingService.binder);
        return server;
    }

    public static PollingService pollingService;

    /**
     * Runs the main looper until the condition holds, for at most ten seconds.
     */
    public static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            Thread.sleep(20);
        }
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    public static WifiManager wifiManager() {
        return (WifiManager) app().getSystemService(Context.WIFI_SERVICE);
    }

    public static ScanResult scanResult(String ssid, String bssid, String capabilities, int level) {
        ScanResult result = new ScanResult();
        result.SSID = ssid;
        result.BSSID = bssid;
        result.capabilities = capabilities;
        result.level = level;
        return result;
    }

    /**
     * WiFi on with these scan results, and location granted so saved networks can be read.
     */
    public static void wifiOn(ScanResult... results) {
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        wifiManager().setWifiEnabled(true);
        shadowOf(wifiManager()).setScanResults(Arrays.asList(results));
    }

    /**
     * The device connected to ssid over WiFi.
     */
    public static WifiInfo connect(String ssid, int networkId, int rssi) throws IOException {
        WifiInfo info = ShadowWifiInfo.newInstance();
        ShadowWifiInfo shadow = shadowOf(info);
        shadow.setSSID(ssid);
        shadow.setNetworkId(networkId);
        shadow.setRssi(rssi);
        shadow.setLinkSpeed(72);
        shadow.setInetAddress(InetAddress.getByAddress(new byte[]{(byte) 192, (byte) 168, 1, 1}));
        shadowOf(wifiManager()).setConnectionInfo(info);
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        return info;
    }

    public static void disconnect() {
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
    }
}
