/*
 * Tests the charging page against the local reward server. The header follows battery broadcasts
 * and the user's gold, the list loads, refreshes and recovers from an unreachable server, and
 * PollingService accrues charging gold. The video, timed gold, sign-in, help and Wi-Fi tool rows
 * each act on a tap. setUp posts a discharging sticky battery status before each test, and open()
 * waits until the list has data, so tests that read rows call it first. Tests that need events
 * register this object with EventBus; its handlers record battery status codes and when network
 * changes arrive.
 */
package com.garrilix.wifi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.BatteryManager;
import android.os.SystemClock;
import android.view.View;

import com.garrilix.net.ReportClient;
import com.garrilix.wifi.bean.BatteryChangeEvent;
import com.garrilix.wifi.bean.HomeTask;
import com.garrilix.wifi.bean.NetworkChangeEvent;
import com.garrilix.wifi.bean.VideoTaskInfo;
import com.garrilix.wifi.dialog.fragment.GoldDialogFragment;
import com.garrilix.wifi.dialog.fragment.ShowGoldDialogFragment;
import com.garrilix.wifi.main.fragment.BatteryChangeFragment;
import com.garrilix.wifi.main.receiver.BatteryChangingReceiver;
import com.garrilix.wifi.main.service.PollingService;
import com.garrilix.wifi.main.view.BatteryChangeNewView;
import com.garrilix.wifi.utils.PreferenceUtils;
import com.garrilix.wifi.v.sample.MainActivity;
import com.garrilix.wifi.v.sample.SetMobileFlowActivity;
import com.garrilix.wifi.v.sample.SpeedActivity;
import com.garrilix.wifi.v.sample.TrafficRankActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import rewardserver.RewardServer;

@RunWith(RobolectricTestRunner.class)
public class ChargingPageTest {

    /**
     * Index of the charging page in the main screen's pager adapter.
     */
    public static final int PAGE = 1;
    public MainActivity activity;
    public BatteryChangeFragment fragment;
    public BatteryChangeNewView view;
    /**
     * Status codes of BatteryChangeEvents in arrival order.
     */
    public final List<Object> events = new ArrayList<>();
    public int networkChanges;
    /**
     * Uptime in ms when the last NetworkChangeEvent arrived, compared with the send time to
     * measure the delay.
     */
    public long networkChangeAt;

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
        battery(BatteryManager.BATTERY_STATUS_DISCHARGING);
    }

    @After
    public void tearDown() {
        TestSupport.tearDown();
    }

    public static void battery(int status) {
        // A sticky broadcast stays in place, so a receiver registered later still gets this
        // status; that is why setUp sends one before any screen opens.
        TestSupport.app().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_STATUS, status));
    }

    public void open() throws InterruptedException {
        activity = TestSupport.openPage(PAGE);
        fragment = (BatteryChangeFragment) activity.pagerAdapter.getItem(PAGE);
        view = fragment.presenter.view;
        // Rows exist only after the first load, so the row and header helpers below assume open()
        // has run.
        TestSupport.waitUntil(() -> !view.dataList.isEmpty());
    }

    public View row(int position) throws InterruptedException {
        return TestSupport.row(view.recyclerView, position);
    }

    public String header(int id) throws InterruptedException {
        return TestSupport.text(row(0).findViewById(id));
    }

    public ShowGoldDialogFragment goldDialog() throws InterruptedException {
        // The dialog is added to the child fragment manager asynchronously, so the tag is polled
        // before the cast.
        TestSupport.waitUntil(() -> fragment.getChildFragmentManager().findFragmentByTag("ShowGoldDialog") != null);
        return (ShowGoldDialogFragment) fragment.getChildFragmentManager().findFragmentByTag("ShowGoldDialog");
    }

    @Subscribe
    public void onEvent(BatteryChangeEvent event) {
        events.add(event.getStatus());
    }

    @Subscribe
    public void onEvent(NetworkChangeEvent event) {
        networkChanges++;
        networkChangeAt = SystemClock.uptimeMillis();
    }

    @Test
    public void headerFollowsTheBatteryAndTheListLoadsRefreshesAndRetries() throws Exception {
        open();
        // A fresh user has 0 gold, is not charging and has 0 of the 200 charging gold; row 7 holds
        // the recommendation title.
        assertEquals("我的金币 0", header(R.id.goldTv));
        assertEquals("未充电", header(R.id.batteryTv));
        assertEquals("充电金币 0/200", header(R.id.powerGoldTv));
        assertEquals("今日推荐", TestSupport.text(row(7).findViewById(R.id.titleTv)));

        // The power connected and disconnected broadcasts switch the label each way, and a sticky
        // charging status alone switches it too.
        TestSupport.app().sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
        TestSupport.idleFor(1);
        assertEquals("充电中", header(R.id.batteryTv));
        TestSupport.app().sendBroadcast(new Intent(Intent.ACTION_POWER_DISCONNECTED));
        TestSupport.idleFor(1);
        assertEquals("未充电", header(R.id.batteryTv));
        battery(BatteryManager.BATTERY_STATUS_CHARGING);
        TestSupport.idleFor(1);
        assertEquals("充电中", header(R.id.batteryTv));

        // Changing the gold on the server and pulling to refresh must bring the new value into the
        // view's user info.
        TestSupport.user().gold = 9;
        TestSupport.pull(view.refreshLayout);
        TestSupport.waitUntil(() -> view.userInfo.getData().getGold() == 9);
    }

    @Test
    public void unreachableServerShowsTheEmptyViewAndATapRetries() throws Exception {
        MainActivity activity = TestSupport.startMain();
        TestSupport.waitUntil(() -> !PreferenceUtils.getString("sid", activity).isEmpty());
        String url = ReportClient.baseUrl;
        // Pointing at port 1 on localhost makes requests fail until the saved URL is put back.
        ReportClient.baseUrl = "http://127.0.0.1:1";
        // The idle gives the page's load time to fail against that URL, so the empty view can
        // appear.
        TestSupport.idleFor(300);
        view = ((BatteryChangeFragment) activity.pagerAdapter.getItem(PAGE)).presenter.view;
        TestSupport.waitUntil(() -> view.emptyView.getVisibility() == View.VISIBLE);
        ReportClient.baseUrl = url;
        // With the URL restored, a tap on the empty view retries the load, which must fill the
        // list and hide the empty view.
        TestSupport.idleFor(500);
        view.emptyView.performClick();
        TestSupport.waitUntil(() -> !view.dataList.isEmpty() && view.emptyView.getVisibility() == View.GONE);
    }

    @Test
    public void powerGoldAccruesWhileChargingStopsOnDisconnectAndIsCollected() throws Exception {
        battery(BatteryManager.BATTERY_STATUS_CHARGING);
        open();
        PollingService service = TestSupport.pollingService;
        // The service is expected to allow at most 200 charging gold at 0.5 per second.
        assertEquals(200, service.powerMaxGold, 0);
        assertEquals(0.5, service.powerPerSecond, 0);
        // Accrual starts asynchronously, so the clock is stepped until the first gold appears
        // before the timed idle.
        while (service.powerGoldCount == 0) {
            TestSupport.idleFor(100);
        }
        TestSupport.idleFor(3000);
        assertEquals(3, service.powerGoldCount, 1e-9);
        assertEquals("充电金币 3/200", header(R.id.powerGoldTv));

        // A discharging status plus the disconnect broadcast must stop accrual: six more seconds
        // leave the count at 3 and isPowerStarted false.
        battery(BatteryManager.BATTERY_STATUS_DISCHARGING);
        TestSupport.app().sendBroadcast(new Intent(Intent.ACTION_POWER_DISCONNECTED));
        TestSupport.idleFor(6000);
        assertEquals(3, service.powerGoldCount, 1e-9);
        assertFalse(service.isPowerStarted);

        // Collecting moves the 3 accrued gold to the user on the server, shows +3金币 and resets the
        // service count to 0.
        row(0).findViewById(R.id.powerRewardTv).performClick();
        assertEquals("+3金币", TestSupport.text(goldDialog().goldText));
        assertEquals(3, TestSupport.user().gold);
        assertEquals(0, service.powerGoldCount, 0);
    }

    @Test
    public void taskCountdownsTickAndAReadyVideoTaskIsPlayedThenCredited() throws Exception {
        open();
        RewardServer.User user = TestSupport.user();
        // Setting lastTimer 100 s short of a full TIMER_PERIOD ago makes the timed gold row, list
        // index 4, come back from the refresh with about 100 s still to count down.
        user.lastTimer = System.currentTimeMillis() - RewardServer.TIMER_PERIOD + 100_000;
        TestSupport.pull(view.refreshLayout);
        TestSupport.waitUntil(() -> ((HomeTask.DataBean.ListBean) view.dataList.get(4)).getCountdown() > 0);
        int countdown = ((HomeTask.DataBean.ListBean) view.dataList.get(4)).getCountdown();
        // A lower value later shows that the countdown ticks on the client.
        TestSupport.waitUntil(() -> ((HomeTask.DataBean.ListBean) view.dataList.get(4)).getCountdown() < countdown);

        // Row 3 is the video task; a tap is expected to credit POWER_VIDEO_GOLD and then start its
        // remaining-time countdown.
        assertEquals("看视频", TestSupport.text(row(3).findViewById(R.id.actionTv)));
        row(3).findViewById(R.id.actionTv).performClick();
        TestSupport.waitUntil(() -> user.gold == RewardServer.POWER_VIDEO_GOLD);
        TestSupport.waitUntil(() -> ((VideoTaskInfo) view.dataList.get(3)).getData().getRemain_time() > 0);
        int remain = ((VideoTaskInfo) view.dataList.get(3)).getData().getRemain_time();
        TestSupport.waitUntil(() -> ((VideoTaskInfo) view.dataList.get(3)).getData().getRemain_time() < remain);
    }

    @Test
    public void timedGoldRowShowsTheCreditedGoldAndTheListReloadsWhenItsDialogCloses() throws Exception {
        open();
        assertEquals("领取", TestSupport.text(row(4).findViewById(R.id.actionTv)));
        row(4).findViewById(R.id.actionTv).performClick();
        TestSupport.waitUntil(() -> fragment.getChildFragmentManager().findFragmentByTag("GoldDialog") != null);
        GoldDialogFragment dialog = (GoldDialogFragment) fragment.getChildFragmentManager().findFragmentByTag("GoldDialog");
        // The dialog's text view is filled only after the server credits the timer, so the wait
        // checks that it exists and shows +30金币.
        TestSupport.waitUntil(() -> dialog.goldText != null && "+30金币".equals(TestSupport.text(dialog.goldText)));
        assertEquals(RewardServer.TIMER_GOLD, TestSupport.user().gold);
        assertTrue(TestSupport.user().lastTimer > 0);
        // Closing the dialog reloads the list, after which row 4 has a countdown and its button
        // text ends with 秒.
        dialog.getView().findViewById(R.id.closeIv).performClick();
        TestSupport.waitUntil(() -> ((HomeTask.DataBean.ListBean) view.dataList.get(4)).getCountdown() > 0);
        assertTrue(TestSupport.text(row(4).findViewById(R.id.actionTv)).endsWith("秒"));
    }

    @Test
    public void signRowSignsAfterTheVideoAndShowsItsGold() throws Exception {
        open();
        row(1).findViewById(R.id.actionTv).performClick();
        // Sign-in gold is expected to be ten times the ISO day of week, e.g. 3 × 10 = 30 on a
        // Wednesday.
        int today = LocalDate.now().getDayOfWeek().getValue();
        assertEquals("+" + today * 10 + "金币", TestSupport.text(goldDialog().goldText));
        assertTrue(TestSupport.user().signedDays.contains(LocalDate.now()));
        // The label becomes 已签到 only after the list updates, so the holder at position 1 is looked
        // up again on each poll.
        TestSupport.waitUntil(() -> "已签到".equals(TestSupport.text(view.recyclerView.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.actionTv))));
    }

    @Test
    public void chargingHelpOpensFromTheHeaderAndClosesWithItsCloseIcon() throws Exception {
        open();
        row(0).findViewById(R.id.helpTv).performClick();
        TestSupport.waitUntil(() -> fragment.helpDialog != null && fragment.helpDialog.isShown());
        fragment.helpDialog.getView().findViewById(R.id.closeIv).performClick();
        TestSupport.idleFor(1);
        // After the close icon the help dialog must be both hidden and removed from the fragment
        // manager.
        assertFalse(fragment.helpDialog.isShown());
        assertFalse(fragment.helpDialog.isAdded());
    }

    @Test
    public void wifiRowOpensSpeedTrafficRankAndMobileFlow() throws Exception {
        open();
        // The Wi-Fi tools row is the last list entry; each of its three buttons must start the
        // matching screen, checked in order through the shadow's started-activity queue.
        View wifi = row(view.dataList.size() - 1);
        Class<?>[] screens = {SpeedActivity.class, TrafficRankActivity.class, SetMobileFlowActivity.class};
        int[] buttons = {R.id.speedTv, R.id.trafficRankTv, R.id.mobileFlowTv};
        for (int i = 0; i < 3; i++) {
            wifi.findViewById(buttons[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void connectivityBroadcastPostsNetworkChangeEventHalfASecondLater() throws Exception {
        TestSupport.startMain();
        EventBus.getDefault().register(this);
        long sent = SystemClock.uptimeMillis();
        TestSupport.app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // The clock is read when the event arrives: a layout the broadcast starts may move
        // Robolectric's clock a frame past the end of an idle.
        TestSupport.idleFor(600);
        assertEquals(1, networkChanges);
        // The receiver delays its event, so exactly one must arrive, at least 500 ms after the
        // broadcast was sent.
        assertTrue(networkChangeAt - sent >= 500);
    }

    @Test
    public void batteryReceiverPostsACodeForEachAction() {
        EventBus.getDefault().register(this);
        BatteryChangingReceiver receiver = new BatteryChangingReceiver();
        // Each action goes straight to the receiver; three expected codes for four actions mean
        // that screen-on posts nothing.
        for (String action : new String[]{Intent.ACTION_BATTERY_CHANGED, Intent.ACTION_POWER_CONNECTED,
                Intent.ACTION_POWER_DISCONNECTED, Intent.ACTION_SCREEN_ON}) {
            receiver.onReceive(TestSupport.app(), new Intent(action));
        }
        // Battery changed posts 2, power connected 1 and power disconnected 3, in that order.
        assertEquals(List.of(2, 1, 3), events);
    }
}
