/*
 * Tests the Wi-Fi detection screens after the device signs in with the test server. NetActivity
 * runs timed phases that add a signal row, a banner and a Wi-Fi row, then switches from the
 * animation to the completed view. SignalActivity without Wi-Fi shows its no-Wi-Fi text, and its
 * banner opens the web screen on the server's safety page.
 */
package com.garrilix.wifi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.garrilix.wifi.bean.BannerAdInfo;
import com.garrilix.wifi.bean.WifiDetectBean;
import com.garrilix.wifi.detect.view.WifiDetectView;
import com.garrilix.wifi.s.activity.NetActivity;
import com.garrilix.wifi.s.activity.SignalActivity;
import com.garrilix.wifi.utils.AppInitHelper;
import com.garrilix.wifi.utils.PreferenceUtils;
import com.garrilix.wifi.web.X5WebViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class DetectActivityTest {

    @Before
    public void signIn() throws Exception {
        // AppInitHelper starts the sign-in, which counts as done once a non-empty sid is stored in
        // preferences.
        TestSupport.startServer();
        AppInitHelper.init(TestSupport.app(), null);
        TestSupport.waitUntil(() -> !PreferenceUtils.getString("sid", TestSupport.app()).isEmpty());
    }

    @Test
    public void timedPhasesAddTheirRowsAndEndComplete() throws Exception {
        // Connects to Home at -50 dBm, so the rows can report that level and SSID.
        TestSupport.connect("Home", 1, -50);
        WifiDetectView view = Robolectric.buildActivity(NetActivity.class).setup().get().presenter.view;
        TestSupport.waitUntil(() -> view.bannerAdInfo != null);
        assertEquals(View.VISIBLE, view.animationView.getVisibility());
        // Twenty seconds on the main looper let the timed phases run to their end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));

        // Expected rows: the signal result, then the banner ad, then the Wi-Fi result with SSID
        // and link speed.
        assertEquals(3, view.items.size());
        WifiDetectBean signal = (WifiDetectBean) view.items.get(0);
        WifiDetectBean wifi = (WifiDetectBean) view.items.get(2);
        assertEquals("检测情况", signal.title);
        assertEquals("信号强度-50dbm，强", signal.itemText);
        assertTrue(view.items.get(1) instanceof BannerAdInfo);
        assertEquals("WiFi检测", wifi.title);
        assertEquals("Home 连接速度72Mbps", wifi.itemText);
        assertTrue(signal.end && wifi.end);
        assertEquals(View.GONE, view.animationView.getVisibility());
        assertEquals(View.VISIBLE, view.completeView.getVisibility());
        assertEquals("已完成您的信号检测至100%", view.signalTextView.getText().toString());
    }

    @Test
    public void withoutWifiTheNoWifiLayoutShowsAndItsBannerOpensThePage() throws Exception {
        // With Wi-Fi disconnected the signal screen shows its no-Wi-Fi text, and its banner
        // becomes visible only after an asynchronous wait.
        TestSupport.disconnect();
        SignalActivity activity = Robolectric.buildActivity(SignalActivity.class).setup().get();
        WifiDetectView view = activity.presenter.view;
        assertEquals("您当前未连接WiFi\n无法为您提供信号检测",
                ((TextView) activity.findViewById(R.id.textTv)).getText().toString());
        TestSupport.waitUntil(() -> view.bannerAdView.getVisibility() == View.VISIBLE);

        view.bannerAdView.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // The banner tap starts X5WebViewActivity with a Title extra; building that screen from
        // the same intent checks that it shows the title and loads the server's /h5/wifi-safety
        // page.
        assertEquals(X5WebViewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("WiFi安全小知识", intent.getStringExtra("Title"));
        X5WebViewActivity web = Robolectric.buildActivity(X5WebViewActivity.class, intent).setup().get();
        assertEquals("WiFi安全小知识", ((TextView) web.findViewById(R.id.titleTv)).getText().toString());
        assertEquals(TestSupport.server.baseUrl() + "/h5/wifi-safety", shadowOf(web.webView).getLastLoadedUrl());
    }
}
