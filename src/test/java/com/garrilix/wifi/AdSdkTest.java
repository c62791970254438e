/*
 * Tests the ad setup done at app start and the path of ad reports to the local test server. The
 * server keeps reports in a list per account id, and each report is expected to post a
 * HomeUpdateFloatViewEvent, which this class counts once it registers with EventBus, but only
 * while the main screen is resumed.
 */
package com.garrilix.wifi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.bytedance.applog.AppLog;
import com.bytedance.sdk.dp.DPSdk;
import com.bytedance.sdk.dp.DPWidgetDrawParams;
import com.garrilix.AppApplication;
import com.garrilix.wifi.bean.HomeUpdateFloatViewEvent;
import com.garrilix.wifi.msdk.AdSlotIds;
import com.garrilix.wifi.msdk.DrawSdkManager;
import com.garrilix.wifi.msdk.model.AdReportModel;
import com.garrilix.wifi.msdk.presenter.RewardVideoPresenter;
import com.garrilix.wifi.v.sample.MainActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AdSdkTest {

    /**
     * Number of HomeUpdateFloatViewEvent deliveries; it only grows after the test registers this
     * object with EventBus.
     */
    public int floatViewUpdates;

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
    }

    @After
    public void tearDown() {
        TestSupport.tearDown();
    }

    @Subscribe
    public void onEvent(HomeUpdateFloatViewEvent event) {
        floatViewUpdates++;
    }

    @Test
    public void appStartInitializesAppLogThenDPSdkAndMakesDrawWidgets() {
        // Clearing both configs first means the asserts below can only pass if starting the main
        // screen sets them again.
        AppLog.config = null;
        DPSdk.config = null;
        TestSupport.startMain();
        assertEquals(AdSlotIds.getDrawAppId(), AppLog.config.appId);
        assertEquals(AdSlotIds.getDrawAppId(), DPSdk.config.appId);
        assertEquals(AdSlotIds.getPartnerName(), DPSdk.config.partner);
        assertEquals(AppApplication.isDebugEnabled(), DPSdk.config.debug);
        assertTrue(DPSdk.initialized);
        assertNotNull(DrawSdkManager.getInstance().createDrawWidget(new DPWidgetDrawParams()));
    }

    @Test
    public void adReportsReachTheServerAndUpdateTheFloatViewOnlyWhileHomeIsOnTop() throws Exception {
        MainActivity activity = TestSupport.startMain();
        EventBus.getDefault().register(this);
        List<Map<String, String>> reports = TestSupport.server.adReports.computeIfAbsent(AppApplication.getAccountId(), id -> new java.util.ArrayList<>());
        RewardVideoPresenter.getInstance(activity).showRewardVideo(5000, activity);
        // Showing a reward video produces one report and one float-view update; both arrive
        // asynchronously, so the wait polls for them together.
        TestSupport.waitUntil(() -> reports.size() == 1 && floatViewUpdates == 1);
        assertEquals(AdSlotIds.getRewardVideoAdId(), reports.get(0).get("aid"));
        assertEquals("3", reports.get(0).get("event_type"));

        AdReportModel model = new AdReportModel();
        model.reportAdPrice("1", "推啊", "激励视频", "3", "5");
        model.reportAdClick("2", "穿山甲", "信息流", "1", "btn", "module", "click");
        // The price report and the click report bring the totals to 2 each, and the second stored
        // report is the one carrying the click fields.
        TestSupport.waitUntil(() -> reports.size() == 2 && floatViewUpdates == 2);
        assertEquals("btn", reports.get(1).get("btn_type"));
        assertEquals("click", reports.get(1).get("click_type"));

        // Pausing the first started activity takes the home screen off the top, so the third
        // report must still reach the server but leave the update count at 2.
        TestSupport.started.get(0).pause();
        model.reportAdPrice("3", "穿山甲", "激励视频", "3", "5");
        TestSupport.waitUntil(() -> reports.size() == 3);
        // The short sleep and idle give a late event time to arrive before asserting that the
        // count did not change.
        Thread.sleep(100);
        TestSupport.idleFor(1);
        assertEquals(2, floatViewUpdates);
        TestSupport.started.get(0).resume();
    }
}
