/*
 * Drives the net-speed page of the main screen through Robolectric against the local reward server
 * that TestSupport starts before each test and tears down after it. Each test calls open() first,
 * which keeps the activity, the page's fragment and its presenter's view in fields that the row,
 * header and dialog helpers then read. Tests change the server's user record or the client's base
 * URL, act on views or post EventBus events, then poll with waitUntil until the fragment, the
 * header row or the server shows the result. The events list is filled only while a test has
 * registered this instance on the default EventBus.
 */
package com.garrilix.wifi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.GridView;

import com.garrilix.AppApplication;
import com.garrilix.net.ReportClient;
import com.garrilix.wifi.bean.GoldEvent;
import com.garrilix.wifi.bean.HelpEvent;
import com.garrilix.wifi.bean.HomeMainUserInfo;
import com.garrilix.wifi.bean.FloatWindowEvent;
import com.garrilix.wifi.bean.ShowCountDownDialogEvent;
import com.garrilix.wifi.bean.UsageStatsEvent;
import com.garrilix.wifi.dialog.BaseDialogFragment;
import com.garrilix.wifi.main.activity.SettingGuideActivity;
import com.garrilix.wifi.main.fragment.BatteryChangeFragment;
import com.garrilix.wifi.main.fragment.HomeNetSpeedFragment;
import com.garrilix.wifi.main.service.PollingService;
import com.garrilix.wifi.main.view.BatteryChangeNewView;
import com.garrilix.wifi.main.view.HomeMainView;
import com.garrilix.wifi.v.sample.MainActivity;
import com.orhanobut.hawk.Hawk;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowTrafficStats;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rewardserver.RewardServer;

@RunWith(RobolectricTestRunner.class)
public class MainPageTest {

    /**
     * Index of this page in the main pager; it is passed to openPage and also used to fetch the
     * fragment from the pager adapter.
     */
    public static final int PAGE = 2;
    public MainActivity activity;
    public HomeNetSpeedFragment fragment;
    public HomeMainView view;

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
    }

    @After
    public void tearDown() {
        TestSupport.tearDown();
    }

    public void open() throws InterruptedException {
        // The fragment and view are taken from the adapter only after the page is open, and the
        // wait for a non-empty item list keeps every later row lookup from hitting an empty
        // recycler.
        activity = TestSupport.openPage(PAGE);
        fragment = (HomeNetSpeedFragment) activity.pagerAdapter.getItem(PAGE);
        view = fragment.presenter.view;
        TestSupport.waitUntil(() -> !view.items.isEmpty());
    }

    public View row(int position) throws InterruptedException {
        // Returns the view bound at the given adapter position of the page's recycler, so row(0)
        // is the header that holds the gold, speed and sign views.
        return TestSupport.row(view.rootView.findViewById(R.id.recycler_view), position);
    }

    public String header(int id) throws InterruptedException {
        // Reads a text view inside the header row by id, for example the gold or flow-gold label.
        return TestSupport.text(row(0).findViewById(id));
    }

    public BaseDialogFragment shownGoldDialog() throws InterruptedException {
        // Waits until a gold dialog exists, has a view and no longer shows the loading text, so
        // callers read the final amount and not the placeholder.
        TestSupport.waitUntil(() -> fragment.currentDialog != null && fragment.currentDialog.getView() != null
                && !TestSupport.text(fragment.currentDialog.goldText).equals("领取中…"));
        return fragment.currentDialog;
    }

    @Test
    public void pageShowsTheUsersDataAndTasksRefreshesAndShowsTheErrorView() throws Exception {
        open();
        RewardServer.User user = TestSupport.user();
        // A fresh server user starts with no gold, and the flow-gold label shows the collected
        // amount against the 500 cap.
        assertEquals("我的金币 0", header(R.id.goldTv));
        assertEquals("流量金币 0/500", header(R.id.flowGoldTv));
        // The header's task list arrives separately from the header itself, so it is awaited
        // before its first child is read.
        TestSupport.waitUntil(() -> ((HomeMainUserInfo) view.items.get(0)).taskBeanList != null);
        assertEquals("看视频领金币 +50", TestSupport.text(((android.view.ViewGroup) row(0).findViewById(R.id.headerTasksLay)).getChildAt(0)));
        assertEquals("首次授权奖励", TestSupport.text(row(1).findViewById(R.id.titleTv)));
        assertEquals("定时金币", TestSupport.text(row(2).findViewById(R.id.titleTv)));

        // Changing the server's user record and pulling to refresh must bring the new gold into
        // both the stored value and the header label.
        user.gold = 77;
        TestSupport.pull(view.refreshLayout);
        // The stored gold string is awaited before the label is read, because the label follows
        // the refreshed data.
        TestSupport.waitUntil(() -> "77".equals(Hawk.get("KEY_USER_GOLD")));
        assertEquals("我的金币 77", header(R.id.goldTv));

        String url = ReportClient.baseUrl;
        // The items are cleared so the empty view can appear; with a port nothing listens on, the
        // task refresh fails.
        view.items.clear();
        view.adapter.notifyDataSetChanged();
        ReportClient.baseUrl = "http://127.0.0.1:1";
        fragment.refreshTasks(2);
        TestSupport.waitUntil(() -> view.emptyView.getVisibility() == View.VISIBLE);
        ReportClient.baseUrl = url;
        // With the real URL restored, a pull must hide the empty view and fill the list again.
        TestSupport.pull(view.refreshLayout);
        TestSupport.waitUntil(() -> view.emptyView.getVisibility() == View.GONE && !view.items.isEmpty());
    }

    @Test
    public void signPlaysTheVideoThenTheServerCreditsTheDayAndTheGoldDialogShowsIt() throws Exception {
        open();
        row(0).findViewById(R.id.signTv).performClick();
        TestSupport.waitUntil(() -> fragment.signDialog.isShown());
        View dialog = fragment.signDialog.getView();
        // Day of week runs from 1 for Monday to 7 for Sunday, and the sign reward is ten times
        // that: on a Wednesday it is 3 * 10 = 30, shown as "+30金币".
        int today = LocalDate.now().getDayOfWeek().getValue();
        dialog.findViewById(R.id.signInTv).performClick();

        BaseDialogFragment gold = shownGoldDialog();
        assertEquals("+" + today * 10 + "金币", TestSupport.text(gold.goldText));
        assertTrue(TestSupport.user().signedDays.contains(LocalDate.now()));
        assertEquals(String.valueOf(today * 10), Hawk.get("KEY_USER_GOLD"));
        assertEquals("我的金币 " + today * 10, header(R.id.goldTv));
        // Once today is signed, the button text changes and the button is disabled so the day
        // cannot be claimed twice.
        assertEquals("明日再来", TestSupport.text(dialog.findViewById(R.id.signInTv)));
        assertFalse(dialog.findViewById(R.id.signInTv).isEnabled());
    }

    @Test
    public void signGridShowsTodaySignedAndLateCells() throws Exception {
        open();
        int today = LocalDate.now().getDayOfWeek().getValue();
        // Monday of the current week: on a Thursday (4) it is today minus 3 days.
        LocalDate monday = LocalDate.now().minusDays(today - 1);
        TestSupport.user().signedDays.add(monday);
        // The task refresh is run and awaited so the sign dialog reads the user record that now
        // includes Monday.
        fragment.refreshTasks(1);
        TestSupport.idleFor(1);
        TestSupport.waitUntil(() -> !fragment.presenter.isRefreshing);
        row(0).findViewById(R.id.signTv).performClick();
        TestSupport.waitUntil(() -> fragment.signDialog.isShown());
        GridView grid = fragment.signDialog.getView().findViewById(R.id.signInGv);
        List<String> states = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            states.add(TestSupport.text(grid.getAdapter().getView(i, null, grid).findViewById(R.id.signStatusTv)));
        }
        for (int day = 1; day <= 7; day++) {
            // Expected labels per day: today shows today's label unless today is Monday, which the
            // setup already signed; earlier days other than Monday offer a late sign; Monday not
            // today and later days show their day number. On a Thursday: 第1天, 补签, 补签, 今天, 第5天,
            // 第6天, 第7天.
            String expected = day == today ? (day == 1 ? "已签到" : "今天") : day == 1 ? "第1天" : day < today ? "补签" : "第" + day + "天";
            assertEquals("day " + day, expected, states.get(day - 1));
        }
    }

    @Test
    public void flowGoldAccruesFromReceivedBytesAndIsCollectedAfterTheVideo() throws Exception {
        // Overlay permission is granted before the page opens.
        ShadowSettings.setCanDrawOverlays(true);
        open();
        // 充电's list restarts the shared 3 s poll when it arrives: it is waited for before ticks count.
        BatteryChangeNewView charging = ((BatteryChangeFragment) activity.pagerAdapter.getItem(ChargingPageTest.PAGE)).presenter.view;
        TestSupport.waitUntil(() -> !charging.dataList.isEmpty());
        // The polling service instance kept by TestSupport is read directly to check its counters.
        PollingService service = TestSupport.pollingService;
        assertEquals(500, service.flowMaxGold, 0);
        // Received bytes are advanced by 3 * 20 KiB, which over one 3 s poll is 20 KiB per second.
        ShadowTrafficStats.setTotalRxBytes((int) service.lastRxBytes + 3 * 20 * 1024);
        TestSupport.idleFor(3000);
        // After one poll the count is exactly 10, and the header reflects it against the 500 cap.
        assertEquals(10, service.flowGoldCount, 0);
        assertEquals("流量金币 10/500", header(R.id.flowGoldTv));
        TestSupport.idleFor(3000);
        // A second poll adds 0.6 more, giving 10.6, while the header speed reads 20KB/s.
        assertEquals(10.6, service.flowGoldCount, 0.001);
        assertEquals("网速 20KB/s", header(R.id.speedTv));

        row(0).findViewById(R.id.flowRewardTv).performClick();
        // Collecting credits 10, not 10.6, to the server user, and the service count drops back to
        // 0.
        assertEquals("+10金币", TestSupport.text(shownGoldDialog().goldText));
        assertEquals(10, TestSupport.user().gold);
        assertEquals(0, service.flowGoldCount, 0);
    }

    /**
     * Collects UsageStatsEvent instances posted while this test instance is registered on the
     * default EventBus.
     */
    public final List<Object> events = new ArrayList<>();

    @Subscribe
    public void onUsageStatsEvent(UsageStatsEvent event) {
        events.add(event);
    }

    @Test
    public void appTaskAsksForUsageAccessAndIsRewardedWhenGranted() throws Exception {
        // Usage access starts refused, so the task in row 1 must ask for it first.
        TestSupport.usageAccess(AppOpsManager.MODE_IGNORED);
        open();
        EventBus.getDefault().register(this);
        row(1).findViewById(R.id.actionTv).performClick();
        TestSupport.waitUntil(() -> fragment.permissionDialog != null && fragment.permissionDialog.isShown());
        fragment.permissionDialog.getView().findViewById(R.id.btn_ok).performClick();
        // The permission dialog starts the usage access settings screen for a result.
        Intent settings = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("android.settings.USAGE_ACCESS_SETTINGS", settings.getAction());
        // A second later a guide activity is started on top of the settings screen.
        TestSupport.idleFor(1000);
        assertEquals(SettingGuideActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        TestSupport.usageAccess(AppOpsManager.MODE_ALLOWED);
        // With access now allowed, delivering the settings result must credit the task's 100 gold,
        // post a granted event and clear the pending task.
        shadowOf(activity).receiveResult(settings, 0, null);
        TestSupport.waitUntil(() -> TestSupport.user().gold == 100);
        assertTrue(((UsageStatsEvent) events.get(0)).granted);
        assertNull(fragment.pendingAppTask);
        EventBus.getDefault().unregister(this);
    }

    @Test
    public void appTaskRefusedDropsThePendingTask() throws Exception {
        TestSupport.usageAccess(AppOpsManager.MODE_IGNORED);
        open();
        EventBus.getDefault().register(this);
        row(1).findViewById(R.id.actionTv).performClick();
        TestSupport.waitUntil(() -> fragment.permissionDialog != null && fragment.permissionDialog.isShown());
        fragment.permissionDialog.getView().findViewById(R.id.btn_ok).performClick();
        // The result arrives while access is still refused, so the pending task is dropped and
        // nothing is credited.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, 0, null);
        assertNull(fragment.pendingAppTask);
        assertFalse(((UsageStatsEvent) events.get(0)).granted);
        assertEquals(0, TestSupport.user().gold);
        EventBus.getDefault().unregister(this);

        // A device with no usage access settings: the tap starts nothing, and no guide follows.
        TestSupport.idleFor(1000);
        // The one-second idle above lets any delayed guide start land first; clearing afterwards
        // means the final check sees only what the second tap started.
        shadowOf(activity).clearNextStartedActivities();
        // With activity checking on, starting an intent that no activity resolves is not recorded
        // as a start.
        shadowOf(TestSupport.app()).checkActivities(true);
        row(1).findViewById(R.id.actionTv).performClick();
        TestSupport.waitUntil(() -> fragment.permissionDialog.isShown());
        fragment.permissionDialog.getView().findViewById(R.id.btn_ok).performClick();
        TestSupport.idleFor(1000);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void countdownEndsInTheGoldDialogAndGoldDialogsShowOneAtATime() throws Exception {
        open();
        // A countdown of 2000 ms is shown first, and its label reads 00:02.
        EventBus.getDefault().post(new ShowCountDownDialogEvent(true, 2000, "timer"));
        TestSupport.waitUntil(() -> fragment.countDownDialog != null && fragment.countDownDialog.isInitialized());
        assertEquals("00:02", TestSupport.text(fragment.countDownDialog.countDownView));
        // A coin dialog requested while the countdown is up becomes the current dialog at once.
        fragment.showCoinDialog(5);
        BaseDialogFragment first = fragment.currentDialog;
        TestSupport.idleFor(2000);
        assertFalse(fragment.countDownDialog.isInitialized());
        // When the countdown ends its reward dialog waits in the queue, because only one gold
        // dialog shows at a time.
        assertEquals(1, fragment.dialogQueue.size());
        assertEquals("+5金币", TestSupport.text(shownGoldDialog().goldText));

        first.dismiss();
        // Dismissing the first dialog lets the queued one show; it carries the countdown's 30
        // gold, which the server has credited.
        TestSupport.waitUntil(() -> fragment.currentDialog != first && fragment.currentDialog != null);
        assertEquals("+30金币", TestSupport.text(shownGoldDialog().goldText));
        assertEquals(30, TestSupport.user().gold);
    }

    @Test
    public void helpAndFloatWindowPermissionDialogs() throws Exception {
        open();
        // A help event and a float-window event each open their own dialog on this fragment.
        EventBus.getDefault().post(new HelpEvent(2));
        TestSupport.waitUntil(() -> fragment.helpDialog != null && fragment.helpDialog.isShown());

        EventBus.getDefault().post(new FloatWindowEvent());
        TestSupport.waitUntil(() -> fragment.floatPermissionDialog != null && fragment.floatPermissionDialog.isShown());
        fragment.floatPermissionDialog.getView().findViewById(R.id.btn_ok).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, intent.getAction());
        ShadowSettings.setCanDrawOverlays(true);
        // After the overlay permission is granted and the result delivered, the stored
        // float-window type becomes 1.
        shadowOf(activity).receiveResult(intent, 0, null);
        assertEquals(1, (int) Hawk.get("KEY_SHOW_NET_FLOW_WINDOW_TYPE"));
    }

    @Test
    public void headerVideoTaskPlaysTheVideoThenIsCreditedOnceAndTheListRefreshes() throws Exception {
        open();
        // The server's ad reports for this account are created if absent so their count can be
        // taken before the tap.
        List<Map<String, String>> reports = TestSupport.server.adReports.computeIfAbsent(AppApplication.getAccountId(), id -> new ArrayList<>());
        int before = reports.size();
        TestSupport.waitUntil(() -> ((HomeMainUserInfo) view.items.get(0)).taskBeanList != null);
        ((android.view.ViewGroup) row(0).findViewById(R.id.headerTasksLay)).getChildAt(0).performClick();
        // One tap on the first header task must both credit 50 gold and add exactly one ad report.
        TestSupport.waitUntil(() -> TestSupport.user().gold == 50 && reports.size() == before + 1);
        assertEquals("3", reports.get(before).get("event_type"));
        // The list the credit reloads replaces the header row, whose tasks come back with the
        // header tasks that list's answer reloads.
        TestSupport.waitUntil(() -> {
            HomeMainUserInfo info = (HomeMainUserInfo) view.items.get(0);
            return !fragment.presenter.isRefreshing && info.getData().getGold() == 50 && info.taskBeanList != null && info.taskBeanList.get(0).done;
        });

        ((android.view.ViewGroup) row(0).findViewById(R.id.headerTasksLay)).getChildAt(0).performClick();
        // A second tap on the finished task still sends a report and clears the pending video
        // task.
        TestSupport.waitUntil(() -> reports.size() == before + 2 && fragment.pendingVideoTask == null);
        // Real time and looper time both pass before the check, so a late credit would show up as
        // gold above 50.
        Thread.sleep(500);
        TestSupport.idleFor(300);
        assertEquals(50, TestSupport.user().gold);
    }
}
