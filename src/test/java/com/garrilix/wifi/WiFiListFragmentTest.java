/*
 * Tests the WiFi list, the first page of MainActivity, under Robolectric. Each test starts the
 * shared test server before it runs and closes its started activities after. Each test sets the
 * WiFi state in the shadow WifiManager and ConnectivityManager before start() opens the page. The
 * tests cover the WiFi-off prompt, how scan results become rows, connecting to secured and open
 * networks, listener registration over the view's lifetime, and the tool buttons.
 */
package com.garrilix.wifi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garrilix.wifi.s.activity.DetectActivity;
import com.garrilix.wifi.s.activity.NetActivity;
import com.garrilix.wifi.s.activity.SignalActivity;
import com.garrilix.wifi.v.sample.MainActivity;
import com.garrilix.wifi.v.sample.WiFiDetailActivity;
import com.garrilix.wifi.v.sample.bean.AccessPoint;
import com.garrilix.wifi.v.sample.fragment.WiFiListFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WiFiListFragmentTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
    }

    @After
    public void tearDown() {
        // Pausing, stopping and destroying the activities stops the pages' timers and listeners
        // before the next test. The listener test calls this itself to check the release.
        TestSupport.tearDown();
    }

    /**
     * Page 0 of the pager adapter is the list. waitUntil idles before checking, so with WiFi off
     * it returns after one idle. With WiFi on it waits, for at most ten seconds, until
     * accessPoints is first set.
     */
    public WiFiListFragment start() throws InterruptedException {
        MainActivity activity = TestSupport.startMain();
        WiFiListFragment fragment = (WiFiListFragment) activity.pagerAdapter.getItem(0);
        TestSupport.waitUntil(() -> fragment.accessPoints != null || !TestSupport.wifiManager().isWifiEnabled());
        return fragment;
    }

    /**
     * Counts the receivers registered for SUPPLICANT_STATE_CHANGED_ACTION, the broadcast that
     * carries authentication errors to the page.
     */
    public static int receivers() {
        return shadowOf(TestSupport.app()).getReceiversForIntent(new Intent(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION)).size();
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void wifiOffShowsThePromptAndItsButtonTurnsWifiOn() throws Exception {
        TestSupport.wifiManager().setWifiEnabled(false);
        WiFiListFragment fragment = start();
        View root = fragment.getView();

        assertEquals(View.VISIBLE, root.findViewById(R.id.openWifiLay).getVisibility());
        assertEquals(View.GONE, fragment.recyclerView.getVisibility());
        // With WiFi off, the prompt shows, the list is hidden, and the header reads WiFi未开启.
        assertEquals("WiFi未开启", text(root, R.id.wifiNameTv));

        root.findViewById(R.id.openWifiTv).performClick();
        assertTrue(TestSupport.wifiManager().isWifiEnabled());
    }

    @Test
    public void wifiOnListsTheScanWithoutEmptyNamesOrDuplicatesAndNamesTheConnectedNetwork() throws Exception {
        // Five results become three rows: the entry with an empty name is dropped and the two
        // Office entries count as one.
        TestSupport.wifiOn(
                TestSupport.scanResult("Cafe", "00:00:00:00:00:01", "[ESS]", -80),
                TestSupport.scanResult("", "00:00:00:00:00:02", "[ESS]", -40),
                TestSupport.scanResult("Home", "00:00:00:00:00:03", "[WPA2-PSK-CCMP][ESS]", -60),
                TestSupport.scanResult("Office", "00:00:00:00:00:04", "[WPA2-PSK-CCMP][ESS]", -50),
                TestSupport.scanResult("Office", "00:00:00:00:00:05", "[WPA2-PSK-CCMP][ESS]", -55));
        WifiConfiguration home = new WifiConfiguration();
        home.SSID = "\"Home\"";
        home.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
        // The saved config's id becomes the connection's network id, which ties the Home scan
        // result, its saved config and the connection together.
        int homeId = TestSupport.wifiManager().addNetwork(home);
        TestSupport.connect("Home", homeId, -60);

        WiFiListFragment fragment = start();
        View root = fragment.getView();
        TestSupport.waitUntil(() -> fragment.adapter.getItemCount() == 3);

        assertEquals(View.GONE, root.findViewById(R.id.openWifiLay).getVisibility());
        // The connected network comes first even though Office at -50 dBm is stronger than Home at
        // -60. After it, Office comes before Cafe at -80, by signal.
        String[] names = {"Home", "Office", "Cafe"};
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], fragment.adapter.data.get(i).ssid);
        }
        View homeRow = fragment.recyclerView.getLayoutManager().findViewByPosition(0);
        assertEquals("Home", text(homeRow, R.id.nameTv));
        assertEquals("已连接", text(homeRow, R.id.stateTv));
        assertEquals("-60dbm", text(homeRow, R.id.signalTv));
        assertEquals("Home", text(root, R.id.wifiNameTv));
        assertEquals("WiFi连接成功，安全保护中", text(root, R.id.wifiSafeDesTv));

        // An authentication error in this broadcast marks the connected network's item authFailed.
        fragment.getActivity().sendBroadcast(new Intent(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION)
                .putExtra(WifiManager.EXTRA_SUPPLICANT_ERROR, WifiManager.ERROR_AUTHENTICATING));
        TestSupport.waitUntil(() -> fragment.adapter.data.get(0).authFailed);

        homeRow.findViewById(R.id.detailIv).performClick();
        Intent detail = shadowOf(fragment.getActivity()).getNextStartedActivity();
        assertEquals(WiFiDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("Home", ((AccessPoint) detail.getParcelableExtra("AccessPoint")).ssid);

        // A new scan holding only Cafe, plus its broadcast, rebuilds the list from that scan. Home
        // drops out even though the connection info still names it.
        TestSupport.wifiOn(TestSupport.scanResult("Cafe", "00:00:00:00:00:01", "[ESS]", -80));
        fragment.getActivity().sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        TestSupport.waitUntil(() -> fragment.adapter.getItemCount() == 1);
    }

    @Test
    public void securedUnsavedNetworkAsksForItsPasswordThenIsAddedAndEnabled() throws Exception {
        TestSupport.wifiOn(TestSupport.scanResult("Office", "00:00:00:00:00:04", "[WPA2-PSK-CCMP][ESS]", -50));
        WiFiListFragment fragment = start();
        // One laid-out child means the single row exists and can be clicked.
        TestSupport.waitUntil(() -> fragment.recyclerView.getChildCount() == 1);

        fragment.recyclerView.getChildAt(0).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        EditText editText = dialog.findViewById(R.id.pwEditText);
        // Confirming with an empty password shows a toast and keeps the dialog open.
        dialog.findViewById(R.id.sureTv).performClick();
        assertEquals("请输入密码！", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        editText.setText("secret123");
        // Each tap of the eye icon toggles between showing the text and masking it; the icon is
        // selected while the text is shown.
        dialog.findViewById(R.id.pwSeeIv).performClick();
        assertEquals(HideReturnsTransformationMethod.getInstance(), editText.getTransformationMethod());
        assertTrue(dialog.findViewById(R.id.pwSeeIv).isSelected());
        dialog.findViewById(R.id.pwSeeIv).performClick();
        assertEquals(PasswordTransformationMethod.getInstance(), editText.getTransformationMethod());

        // Confirming with a password closes the dialog and adds exactly one configuration, with
        // the SSID and password in double quotes. That configuration's id is the one enabled.
        dialog.findViewById(R.id.sureTv).performClick();
        assertTrue(!dialog.isShowing());
        List<WifiConfiguration> configs = TestSupport.wifiManager().getConfiguredNetworks();
        assertEquals(1, configs.size());
        assertEquals("\"Office\"", configs.get(0).SSID);
        assertEquals("\"secret123\"", configs.get(0).preSharedKey);
        assertEquals(configs.get(0).networkId, shadowOf(TestSupport.wifiManager()).getLastEnabledNetwork().first.intValue());
    }

    @Test
    public void openNetworkConnectsAtOnce() throws Exception {
        TestSupport.wifiOn(TestSupport.scanResult("Cafe", "00:00:00:00:00:01", "[ESS]", -80));
        WiFiListFragment fragment = start();
        TestSupport.waitUntil(() -> fragment.recyclerView.getChildCount() == 1);

        fragment.recyclerView.getChildAt(0).performClick();
        // An open network needs no password, so no dialog opens and the network is added and
        // enabled at once.
        assertNull(ShadowDialog.getLatestDialog());
        List<WifiConfiguration> configs = TestSupport.wifiManager().getConfiguredNetworks();
        assertEquals("\"Cafe\"", configs.get(0).SSID);
        assertNotNull(shadowOf(TestSupport.wifiManager()).getLastEnabledNetwork());
        // The header names Cafe right away even though the connection info was never set.
        assertEquals("Cafe", text(fragment.getView(), R.id.wifiNameTv));
    }

    @Test
    public void listenersAreRegisteredOnceWhileTheViewLivesAndReleasedWithIt() throws Exception {
        TestSupport.wifiManager().setWifiEnabled(false);
        WiFiListFragment fragment = start();
        ConnectivityManager cm = (ConnectivityManager) TestSupport.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        FragmentManager manager = fragment.getParentFragmentManager();
        // Detaching and attaching destroys and recreates the fragment's view. Still exactly one
        // network callback and one receiver afterwards shows they are registered once per view
        // rather than added again.
        manager.beginTransaction().detach(fragment).commitNow();
        manager.beginTransaction().attach(fragment).commitNow();
        assertEquals(1, shadowOf(cm).getNetworkCallbacks().size());
        assertEquals(1, receivers());
        // Destroying the activity takes the view with it, and with it both listeners.
        TestSupport.tearDown();
        assertTrue(shadowOf(cm).getNetworkCallbacks().isEmpty());
        assertEquals(0, receivers());
    }

    @Test
    public void toolButtonsOpenTheDetectionScreens() throws Exception {
        TestSupport.wifiManager().setWifiEnabled(false);
        WiFiListFragment fragment = start();
        View root = fragment.getView();
        // Buttons and screens are matched by index. getNextStartedActivity removes each intent it
        // returns, so each pass reads the intent its own click started.
        int[] buttons = {R.id.wifiSafeBtnTv, R.id.wifiCheckBtnTv, R.id.wifiSignalBtnTv};
        Class<?>[] screens = {DetectActivity.class, NetActivity.class, SignalActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            root.findViewById(buttons[i]).performClick();
            Intent intent = shadowOf(fragment.getActivity()).getNextStartedActivity();
            assertEquals(screens[i].getName(), intent.getComponent().getClassName());
        }
    }
}
