package com.garrilix.wifi;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garrilix.net.ReportClient;
import com.garrilix.wifi.main.service.PollingService;
import com.garrilix.wifi.utils.PreferenceUtils;
import com.garrilix.wifi.v.sample.MainActivity;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import rewardserver.RewardServer;

/**
 * What the tests share: the reward server stand-in in-process, the device's WiFi state, and
 * waiting for the app's background work.
 */
public class TestSupport {

    public static RewardServer server;

    /**
     * The server stand-in, a new EventBus (the pages of earlier tests leave theirs registered),
     * and PollingService ready for the pages to bind, as Android would start it.
     */
    public static RewardServer startServer() throws Exception {
        Field defaultBus = EventBus.class.getDeclaredField("defaultInstance");
        defaultBus.setAccessible(true);
        defaultBus.set(null, null);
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

    public static final List<ActivityController<MainActivity>> started = new ArrayList<>();

    public static MainActivity startMain() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        started.add(controller);
        return controller.get();
    }

    /**
     * Closes the MainActivity a test started, so that its pages stop their timers and services
     * before the next test.
     */
    public static void tearDown() {
        for (ActivityController<MainActivity> controller : started) {
            controller.pause().stop().destroy();
        }
        started.clear();
    }

    /**
     * MainActivity started and signed in, with the tab at index tapped and its first load done.
     */
    public static MainActivity openPage(int index) throws InterruptedException {
        MainActivity activity = startMain();
        waitUntil(() -> !PreferenceUtils.getString("sid", activity).isEmpty());
        activity.tabsIndicator.getChildAt(index).performClick();
        idleFor(300);
        return activity;
    }

    public static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * A finger pulls the list, scrolled to its top, down by 600 px and lets go.
     */
    public static void pull(ViewGroup layout) {
        ((RecyclerView) layout.getChildAt(0)).scrollToPosition(0);
        idleFor(20);
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, 300, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 610, 0));
    }

    /**
     * The row at position of a page's list, scrolled to and laid out.
     */
    public static View row(RecyclerView list, int position) throws InterruptedException {
        list.scrollToPosition(position);
        waitUntil(() -> {
            idleFor(20);
            return list.findViewHolderForAdapterPosition(position) != null;
        });
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    public static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /**
     * The server stand-in's user of the device signed in.
     */
    public static RewardServer.User user() {
        return server.usersBySid.get(PreferenceUtils.getString("sid", app()));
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
     * Usage access granted or refused.
     */
    public static void usageAccess(int mode) {
        AppOpsManager appOps = (AppOpsManager) app().getSystemService(Context.APP_OPS_SERVICE);
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app().getPackageName(), mode);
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
