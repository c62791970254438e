/*
 * Unit tests for AccessPoint built from fake scan results. They cover sort order, equality by name
 * and security, the security label derived from the capabilities string, and the WifiConfiguration
 * that buildConfig produces.
 */
package com.garrilix.wifi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;

import android.net.wifi.WifiConfiguration;

import com.garrilix.wifi.v.sample.bean.AccessPoint;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AccessPointTest {

    /**
     * Builds an access point from a scan result with the given SSID, capabilities and level; the
     * second scan-result argument is fixed at "b" in this class.
     */
    public static AccessPoint ap(String ssid, String capabilities, int level) {
        return new AccessPoint(TestSupport.app(), TestSupport.scanResult(ssid, "b", capabilities, level));
    }

    @Test
    public void ordersActiveThenSavedThenStrongerSignalThenName() throws Exception {
        AccessPoint weak = ap("b-weak", "[ESS]", -80);
        AccessPoint strongB = ap("b", "[ESS]", -40);
        AccessPoint strongA = ap("A", "[ESS]", -40);
        AccessPoint saved = WiFiDetailActivityTest.saved("Saved");
        saved.rssi = -90;
        AccessPoint active = ap("Active", "[ESS]", -95);
        // Updating with the connection info from TestSupport.connect makes this point the active
        // one, and the test expects it first even with the weakest level, -95.
        active.update(null, TestSupport.connect("Active", 9, -95),
                TestSupport.app().getSystemService(android.net.ConnectivityManager.class).getActiveNetworkInfo());
        List<AccessPoint> list = new ArrayList<>(List.of(weak, strongB, saved, strongA, active));
        Collections.sort(list);
        // Expected order: active, then saved even at -90, then the two -40 points by name with A
        // before b, then the -80 point last.
        assertEquals(List.of(active, saved, strongA, strongB, weak), list);
    }

    @Test
    public void sameNameAndSecurityIsOneNetwork() {
        // WPA and WPA2 PSK count as one security here, so different ciphers and levels still
        // compare equal, while open versus PSK or a different SSID does not.
        assertEquals(ap("Home", "[WPA2-PSK-CCMP]", -40), ap("Home", "[WPA-PSK-TKIP]", -70));
        assertNotEquals(ap("Home", "[WPA2-PSK-CCMP]", -40), ap("Home", "[ESS]", -40));
        assertNotEquals(ap("Home", "[ESS]", -40), ap("Office", "[ESS]", -40));
    }

    @Test
    public void securityTextFollowsTheCapabilities() {
        String[][] cases = {
                {"[ESS]", "无"}, {"[WEP]", "WEP"}, {"[WPA-PSK-TKIP]", "WPA PSK"}, {"[WPA2-PSK-CCMP]", "WPA2 PSK"},
                {"[WPA-PSK-CCMP][WPA2-PSK-CCMP]", "WPA/WPA2 PSK"}, {"[WPA2-EAP-CCMP]", "802.1x EAP"}};
        for (String[] c : cases) {
            AccessPoint accessPoint = ap("n", c[0], -50);
            assertEquals(c[0], c[1], AccessPoint.securityToString(accessPoint.security, accessPoint.pskType));
        }
    }

    @Test
    public void configCarriesThePasswordForItsSecurityAndSavedOnesKeepTheirs() {
        AccessPoint wep = ap("w", "[WEP]", -50);
        wep.setPassword("k");
        wep.buildConfig();
        assertEquals("\"k\"", wep.config.wepKeys[0]);
        AccessPoint open = ap("o", "[ESS]", -50);
        open.buildConfig();
        assertEquals(true, open.config.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.NONE));
        AccessPoint saved = WiFiDetailActivityTest.saved("s");
        WifiConfiguration config = saved.config;
        // A saved point already has a config, and buildConfig must keep that same object rather
        // than build a new one.
        saved.buildConfig();
        assertSame(config, saved.config);
    }
}
