/*
 * Tests the settings screen: its fixed rows, the agreement pages they open, the upgrade check and
 * the features passed in from the Me page. setUp starts the local server and then clears both
 * agreement URLs, so each test begins without URLs from the server. Row helpers index the children
 * of the task layout as bar views, and opened() taps a row and returns the activity it started.
 */
package com.garrilix.wifi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.LinearLayout;

import com.garrilix.net.ReportClient;
import com.garrilix.wifi.bean.HomeMeFeatures;
import com.garrilix.wifi.main.fragment.BatteryChangeFragment;
import com.garrilix.wifi.main.model.AgreementConfig;
import com.garrilix.wifi.main.view.BatteryChangeNewView;
import com.garrilix.wifi.update.UpdateChecker;
import com.garrilix.wifi.utils.PreferenceUtils;
import com.garrilix.wifi.v.sample.SettingActivity;
import com.garrilix.wifi.view.BarView;
import com.garrilix.wifi.web.X5WebViewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
        // Cleared after the server starts so no earlier value decides which pages the rows open.
        AgreementConfig.AppConfig.protocolUrl = "";
        AgreementConfig.AppConfig.privacyUrl = "";
    }

    public static SettingActivity start(Intent intent) {
        return Robolectric.buildActivity(SettingActivity.class, intent).setup().get();
    }

    public static BarView row(SettingActivity activity, int index) {
        return (BarView) ((LinearLayout) activity.findViewById(R.id.taskLay)).getChildAt(index);
    }

    public static Intent opened(SettingActivity activity, int index) {
        row(activity, index).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void showsItsRowsWithTheVersionAndBackFinishes() {
        SettingActivity activity = start(null);
        // Three fixed rows; the upgrade row shows the current version on its right.
        assertEquals(3, ((LinearLayout) activity.findViewById(R.id.taskLay)).getChildCount());
        assertEquals("服务协议", row(activity, 0).leftTv.getText().toString());
        assertEquals("隐私协议", row(activity, 1).leftTv.getText().toString());
        assertEquals("软件升级", row(activity, 2).leftTv.getText().toString());
        assertEquals("V1.0.0", row(activity, 2).getRightTextView().getText().toString());
        activity.findViewById(R.id.back).performClick();
        assertTrue(activity.isFinishing());
    }

    @After
    public void tearDown() {
        TestSupport.tearDown();
    }

    @Test
    public void agreementRowsOpenTheServersPagesAfterEachStartOrTheBuiltInOnes() throws Exception {
        String url = ReportClient.baseUrl;
        // With the server unreachable, the charging page's empty view proves the start failed, so
        // the agreement rows must open the built-in pages.
        ReportClient.baseUrl = "http://127.0.0.1:1";
        BatteryChangeNewView power = ((BatteryChangeFragment) TestSupport.startMain().pagerAdapter.getItem(1)).presenter.view;
        TestSupport.idleFor(300);
        TestSupport.waitUntil(() -> power.emptyView.getVisibility() == View.VISIBLE);
        SettingActivity activity = start(null);
        Intent protocol = opened(activity, 0);
        assertEquals(X5WebViewActivity.class.getName(), protocol.getComponent().getClassName());
        assertEquals("服务协议", protocol.getStringExtra("Title"));
        assertEquals("https://agreement.example/user/index.html", protocol.getStringExtra("Url"));
        assertEquals("https://agreement.example/privacy/index.html", opened(activity, 1).getStringExtra("Url"));

        ReportClient.baseUrl = url;
        TestSupport.startMain();
        // The session id shows the first start against the working server has finished before
        // teardown.
        TestSupport.waitUntil(() -> !PreferenceUtils.getString("sid", TestSupport.app()).isEmpty());
        TestSupport.tearDown();
        // The privacy URL is cleared between the starts, so the following wait passes only once
        // the second start has loaded it again.
        AgreementConfig.AppConfig.privacyUrl = "";
        TestSupport.startMain();
        TestSupport.waitUntil(() -> !AgreementConfig.AppConfig.getPrivacyUrl().isEmpty());
        activity = start(null);
        // The rows now open the server's protocol and privacy pages.
        assertEquals(url + "/h5/protocol", opened(activity, 0).getStringExtra("Url"));
        assertEquals(url + "/h5/privacy", opened(activity, 1).getStringExtra("Url"));
    }

    @Test
    public void upgradeAsksForStorageThenOffersTheNewerVersionForDownload() throws Exception {
        TestSupport.server.setLatestVersion("3", "1.10.0", "修复问题");
        SettingActivity activity = start(null);
        row(activity, 2).performClick();
        // Tapping upgrade first asks for storage with request code 1000.
        assertEquals(1000, shadowOf(activity).getLastRequestedPermission().requestCode);

        shadowOf(TestSupport.app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A granted result triggers the check; version 1.10.0 is newer than the installed one, so
        // an alert offers it.
        activity.onRequestPermissionsResult(1000, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        TestSupport.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("发现新版本V1.10.0", shadowOf(dialog).getTitle().toString());

        // Accepting enqueues exactly one download from the server's file for that version.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        DownloadManager manager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        TestSupport.waitUntil(() -> shadowOf(manager).getRequestCount() == 1);
        assertEquals(TestSupport.server.baseUrl() + "/download/wifi-1.10.0.apk",
                shadowOf(shadowOf(manager).getRequest(0)).getUri().toString());
    }

    @Test
    public void upgradeSaysUpToDateAndARefusalChecksNothing() throws Exception {
        TestSupport.server.setLatestVersion("3", "1.0.0", "");
        SettingActivity activity = start(null);
        // A denied result starts no check: after the later tap the up-to-date toast is the only
        // toast, and no alert was shown.
        activity.onRequestPermissionsResult(1000, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});
        shadowOf(TestSupport.app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        row(activity, 2).performClick();
        TestSupport.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("当前已是最新版本", ShadowToast.getTextOfLatestToast());
        assertEquals(1, ShadowToast.shownToastCount());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void featuresFromTheMePageAreListedAndOpenTheirUrl() {
        HomeMeFeatures.DataBean.ListBean feature = new HomeMeFeatures.DataBean.ListBean();
        feature.setText("常见问题");
        feature.setUrl("https://example.org/faq");
        ArrayList<HomeMeFeatures.DataBean.ListBean> features = new ArrayList<>();
        features.add(feature);
        Intent intent = new Intent(TestSupport.app(), SettingActivity.class);
        intent.putExtra("HomeMeFeaturesList", features);
        // Features passed in are added after the three fixed rows, so the first one is row 3, with
        // no right-hand text.
        SettingActivity activity = start(intent);
        assertEquals("常见问题", row(activity, 3).leftTv.getText().toString());
        assertFalse(row(activity, 3).getRightTextView().isShown());
        Intent opened = opened(activity, 3);
        assertEquals("常见问题", opened.getStringExtra("Title"));
        assertEquals("https://example.org/faq", opened.getStringExtra("Url"));
    }

    @Test
    public void versionsCompareNumberByNumber() {
        // Versions compare part by part as numbers, so 1.10.0 beats 1.9.2, an extra non-zero part
        // is newer, and 1.0 is not newer than 1.0.0.
        assertTrue(UpdateChecker.isNewer("1.10.0", "1.9.2"));
        assertTrue(UpdateChecker.isNewer("2", "1.9"));
        assertTrue(UpdateChecker.isNewer("1.0.1", "1.0"));
        assertFalse(UpdateChecker.isNewer("1.0", "1.0.0"));
        assertFalse(UpdateChecker.isNewer("1.0.0", "1.2"));
    }
}
