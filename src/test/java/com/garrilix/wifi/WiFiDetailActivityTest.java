/*
 * Tests the WiFi detail page under Robolectric by opening it with an AccessPoint extra and
 * comparing its rows as title=content strings. The helpers build an unsaved open network, or a
 * WPA/WPA2 network saved in the shadow WifiManager. The tests check which rows unsaved, saved and
 * connected networks get, and that the delete row removes the saved configuration.
 */
package com.garrilix.wifi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.wifi.WifiConfiguration;
import android.os.Looper;

import com.garrilix.wifi.v.sample.WiFiDetailActivity;
import com.garrilix.wifi.v.sample.bean.AccessPoint;
import com.garrilix.wifi.v.sample.bean.WifiInfoItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WiFiDetailActivityTest {

    public static WiFiDetailActivity open(AccessPoint accessPoint) {
        Intent intent = new Intent(TestSupport.app(), WiFiDetailActivity.class);
        intent.putExtra("AccessPoint", accessPoint);
        return Robolectric.buildActivity(WiFiDetailActivity.class, intent).setup().get();
    }

    /**
     * Rows with empty content, such as the delete row, come out ending in "=".
     */
    public static List<String> titles(WiFiDetailActivity activity) {
        List<String> titles = new ArrayList<>();
        for (WifiInfoItem item : activity.wifiInfoList) {
            titles.add(item.getTitle() + "=" + item.getContent());
        }
        return titles;
    }

    public static AccessPoint saved(String ssid) {
        WifiConfiguration config = new WifiConfiguration();
        // WifiConfiguration keeps the SSID in double quotes. The id that addNetwork returns is
        // stored on the config, and the connected test reuses it as the connection's network id.
        config.SSID = "\"" + ssid + "\"";
        config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
        config.networkId = TestSupport.wifiManager().addNetwork(config);
        AccessPoint accessPoint = new AccessPoint(TestSupport.app(),
                TestSupport.scanResult(ssid, "00:11:22:33:44:55", "[WPA-PSK-CCMP][WPA2-PSK-CCMP][ESS]", -58));
        accessPoint.setSavedConfig(config);
        return accessPoint;
    }

    @Test
    public void unconnectedNetworksShowTheirRowsAndOnlySavedOnesCanBeDeleted() {
        AccessPoint open = new AccessPoint(TestSupport.app(),
                TestSupport.scanResult("Cafe", "00:00:00:00:00:01", "[ESS]", -80));
        // An open network, with only [ESS] in its capabilities, shows 无 as its encryption and has
        // no delete row. The WPA and WPA2 PSK capabilities show as WPA/WPA2 PSK.
        assertEquals(List.of("WiFi名称=Cafe", "信号强度=-80dbm", "加密方式=无", "WiFi Mac地址=00:00:00:00:00:01"),
                titles(open(open)));
        assertEquals(List.of("WiFi名称=Home", "信号强度=-58dbm", "加密方式=WPA/WPA2 PSK",
                "WiFi Mac地址=00:11:22:33:44:55", "删除网络="), titles(open(saved("Home"))));
    }

    @Test
    public void connectedNetworkShowsSpeedAndIpAndDeleteRemovesIt() throws Exception {
        AccessPoint home = saved("Home");
        // The connection's network id matches the saved config, so the point counts as connected.
        // It gains the 72 mbps link-speed row and the address row between encryption and MAC.
        home.update(null, TestSupport.connect("Home", home.config.networkId, -58), null);
        WiFiDetailActivity activity = open(home);
        assertEquals(List.of("WiFi名称=Home", "信号强度=-58dbm", "加密方式=WPA/WPA2 PSK", "最大连接速度=72mbps",
                "分配的ip地址=192.168.1.1", "WiFi Mac地址=00:11:22:33:44:55", "删除网络="), titles(activity));

        // Position 6 is the last of the seven rows, the delete row. Clicking it shows the success
        // toast and leaves six rows and no configured networks.
        activity.recyclerView.getLayoutManager().findViewByPosition(6).performClick();
        assertEquals("删除网络成功", ShadowToast.getTextOfLatestToast());
        assertEquals(6, activity.wifiInfoList.size());
        assertTrue(TestSupport.wifiManager().getConfiguredNetworks().isEmpty());

        // The rows are bound again, some in holders that showed the delete row; none deletes.
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < 6; i++) {
            activity.recyclerView.getLayoutManager().findViewByPosition(i).performClick();
        }
        assertEquals(6, activity.wifiInfoList.size());
    }
}
