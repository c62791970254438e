/*
 * Tests the main screen. Its tab strip must match the pager, and page-select events and tab taps
 * must move the pager. The device must sign in to the test server, and the activity must leave
 * EventBus when destroyed. The second test starts with the server unreachable and checks that the
 * pages stay empty with no sid until the URL is restored, then has each page sign in again on its
 * own.
 */
package com.garrilix.wifi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.garrilix.net.ReportClient;
import com.garrilix.wifi.main.fragment.BatteryChangeFragment;
import com.garrilix.wifi.main.fragment.HomeMeFragment;
import com.garrilix.wifi.main.fragment.HomeNetSpeedFragment;
import com.garrilix.wifi.main.view.BatteryChangeNewView;
import com.garrilix.wifi.main.view.HomeMainView;
import com.garrilix.wifi.main.view.HomeMeView;
import com.garrilix.wifi.utils.PreferenceUtils;
import com.garrilix.wifi.v.sample.MainActivity;
import com.garrilix.wifi.v.sample.bean.PageSelectEvent;
import com.garrilix.wifi.v.sample.fragment.WiFiListFragment;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startShowsTabsOverThePagesAndSignsInTheDevice() throws Exception {
        TestSupport.startServer();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        ViewPager viewPager = activity.findViewById(R.id.view_pager);

        // There is one tab view per page, and on start the first page, the Wi-Fi list, is attached
        // with its tab selected.
        assertEquals(activity.pagerAdapter.getCount(), activity.tabsIndicator.getChildCount());
        assertTrue(activity.pagerAdapter.getItem(0) instanceof WiFiListFragment);
        assertTrue(activity.pagerAdapter.getItem(0).isAdded());
        assertTrue(activity.tabsIndicator.getChildAt(0).isSelected());

        int last = activity.pagerAdapter.getCount() - 1;
        // Posting a PageSelectEvent moves the pager straight to the given index.
        EventBus.getDefault().post(new PageSelectEvent(last));
        assertEquals(last, viewPager.getCurrentItem());
        activity.tabsIndicator.getChildAt(0).performClick();
        assertEquals(0, viewPager.getCurrentItem());
        assertTrue(activity.tabsIndicator.getChildAt(0).isSelected());

        // The sid is stored once the asynchronous sign-in finishes, and it must match a user the
        // server knows.
        TestSupport.waitUntil(() -> !PreferenceUtils.getString("sid", activity).isEmpty());
        String sid = PreferenceUtils.getString("sid", activity);
        assertTrue(TestSupport.server.usersBySid.containsKey(sid));
        controller.destroy();
        // After destroy the activity must no longer receive EventBus events.
        assertFalse(EventBus.getDefault().isRegistered(activity));
    }

    @After
    public void tearDown() {
        TestSupport.tearDown();
    }

    /**
     * Each page signs the device in itself (the sid is cleared before each) once the server is
     * back: 赚钱 and 我的 on a tap on their empty views, 充电 on a connectivity change.
     */
    @Test
    public void aFirstStartWithTheServerDownLeavesThePagesEmptyUntilTheyCanSignIn() throws Exception {
        TestSupport.startServer();
        String url = ReportClient.baseUrl;
        // Port 1 on localhost makes requests fail from the very first start.
        ReportClient.baseUrl = "http://127.0.0.1:1";
        MainActivity activity = TestSupport.startMain();
        // Index 2 is 赚钱, cast below as HomeNetSpeedFragment, while 1 is 充电 and 3 is 我的.
        activity.tabsIndicator.getChildAt(2).performClick();
        // 赚钱 reloads 300 ms after it shows, which is a frame after the tap; that load has to
        // fail before the taps below, or it drops them.
        TestSupport.idleFor(500);
        HomeMainView main = ((HomeNetSpeedFragment) activity.pagerAdapter.getItem(2)).presenter.view;
        BatteryChangeNewView power = ((BatteryChangeFragment) activity.pagerAdapter.getItem(1)).presenter.view;
        HomeMeView me = ((HomeMeFragment) activity.pagerAdapter.getItem(3)).presenter.view;
        TestSupport.waitUntil(() -> main.emptyView.getVisibility() == View.VISIBLE
                && power.emptyView.getVisibility() == View.VISIBLE && me.emptyView.getVisibility() == View.VISIBLE);
        // A tap while the server is still unreachable fails again: the empty view comes back, no
        // page has data and no sid is stored.
        main.emptyView.performClick();
        TestSupport.waitUntil(() -> main.emptyView.getVisibility() == View.VISIBLE);
        assertTrue(main.items.isEmpty() && power.dataList.isEmpty() && me.items.isEmpty());
        assertEquals("", PreferenceUtils.getString("sid", activity));

        ReportClient.baseUrl = url;
        // With the URL back, the same tap signs in and fills 赚钱.
        main.emptyView.performClick();
        TestSupport.waitUntil(() -> !main.items.isEmpty());
        // Clearing the sid makes the next page sign in by itself instead of reusing the one 赚钱
        // stored.
        PreferenceUtils.putString("sid", "", activity);
        TestSupport.app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // The receiver's event comes 500 ms after it runs, which a layout queued before the
        // broadcast can put a frame later: the clock moves on until 充电 has filled.
        TestSupport.waitUntil(() -> {
            TestSupport.idleFor(20);
            return !power.dataList.isEmpty();
        });
        PreferenceUtils.putString("sid", "", activity);
        // 我的 is retried by a tap on its empty view after connecting to Home, and the sid it stores
        // must belong to a user the server knows.
        TestSupport.connect("Home", 1, -50);
        me.emptyView.performClick();
        TestSupport.waitUntil(() -> !me.items.isEmpty());
        assertTrue(TestSupport.server.usersBySid.containsKey(PreferenceUtils.getString("sid", activity)));
    }
}
