/*
 * Tests the Me page of the main screen with Robolectric against the local reward server started
 * before each test. start() opens the main activity, keeps the page's view and waits until a
 * session id is stored; open() then idles the 200 ms the page waits before loading and awaits its
 * rows. Helpers find the nth row of a given item class in the view's item list and collect the
 * text of feature items, so tests can check which features stay on the page and which move to the
 * settings screen.
 */
package com.garrilix.wifi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.garrilix.net.ReportClient;
import com.garrilix.wifi.bean.GoldUpdateEvent;
import com.garrilix.wifi.bean.HomeBannerInfo;
import com.garrilix.wifi.bean.HomeMeCompany;
import com.garrilix.wifi.bean.HomeMeFeatures;
import com.garrilix.wifi.bean.HomeMeUserInfo;
import com.garrilix.wifi.bean.HomeTask;
import com.garrilix.wifi.bean.HomeWifi;
import com.garrilix.wifi.dialog.fragment.GoldDialogFragment;
import com.garrilix.wifi.main.fragment.BatteryChangeFragment;
import com.garrilix.wifi.main.fragment.HomeMeFragment;
import com.garrilix.wifi.main.view.BatteryChangeNewView;
import com.garrilix.wifi.main.view.HomeMeView;
import com.garrilix.wifi.utils.PreferenceUtils;
import com.garrilix.wifi.v.sample.MainActivity;
import com.garrilix.wifi.v.sample.SettingActivity;
import com.garrilix.wifi.web.X5WebViewActivity;
import com.orhanobut.hawk.Hawk;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MePageTest {

    /**
     * Index of the Me page in the main pager adapter.
     */
    public static final int PAGE = 3;
    public MainActivity activity;
    public HomeMeView view;

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
    }

    @After
    public void tearDown() {
        TestSupport.tearDown();
    }

    public void start() throws InterruptedException {
        activity = TestSupport.startMain();
        view = ((HomeMeFragment) activity.pagerAdapter.getItem(PAGE)).presenter.view;
        // A non-empty stored session id shows the app has signed in with the server before any
        // page data is awaited.
        TestSupport.waitUntil(() -> !PreferenceUtils.getString("sid", activity).isEmpty());
    }

    public void open() throws InterruptedException {
        start();
        // The page loads 200 ms after start, so looper time is advanced before waiting for items.
        TestSupport.idleFor(200);
        TestSupport.waitUntil(() -> !view.items.isEmpty());
    }

    public View row(Class<?> type, int nth) throws InterruptedException {
        for (int i = 0; i < view.items.size(); i++) {
            // The nth match is found by post-decrement: with nth 1 the first match compares 1 to 0
            // and fails, the second compares 0 and returns that row.
            if (type.isInstance(view.items.get(i)) && nth-- == 0) return TestSupport.row(view.recyclerView, i);
        }
        throw new AssertionError("no row " + type);
    }

    public List<String> features(List<?> rows) {
        List<String> texts = new ArrayList<>();
        for (Object row : rows) {
            // Only feature items count; the texts come out in list order, so tests can compare
            // whole lists.
            if (row instanceof HomeMeFeatures.DataBean.ListBean) texts.add(((HomeMeFeatures.DataBean.ListBean) row).getText());
        }
        return texts;
    }

    @Test
    public void pageLoadsAfter200msWithAllItsRowsAndRefreshesFromPageOne() throws Exception {
        long created = SystemClock.uptimeMillis();
        start();
        // The clock is read when the rows arrive: a layout can move Robolectric's clock a frame
        // past the end of an idle, so a count at 199 ms could already see the load.
        TestSupport.waitUntil(() -> {
            // Looper time is advanced in 10 ms steps while polling, so the measured time is taken
            // at the first step that sees rows.
            TestSupport.idleFor(10);
            return !view.items.isEmpty();
        });
        assertTrue(SystemClock.uptimeMillis() - created >= 200);
        // A new user's name is built from the first 8 characters of the device id.
        assertEquals("用户" + TestSupport.user().deviceId.substring(0, 8), TestSupport.text(row(HomeMeUserInfo.class, 0).findViewById(R.id.nameTv)));
        assertEquals("我的金币 0", TestSupport.text(row(HomeMeUserInfo.class, 0).findViewById(R.id.goldTv)));
        assertEquals("邀请好友赚金币", TestSupport.text(row(HomeBannerInfo.class, 0)));
        assertEquals("逛逛我的页面", TestSupport.text(row(HomeTask.DataBean.ListBean.class, 0).findViewById(R.id.titleTv)));
        row(HomeWifi.class, 0);
        assertEquals("WIFI领钱 版权所有", TestSupport.text(row(HomeMeCompany.class, 0)));
        // After the first load the page counter stands at 2; a pull refresh must start from page
        // one again and leave it at 2, not 3.
        assertEquals(2, view.page);

        TestSupport.user().gold = 12;
        TestSupport.pull(view.refreshLayout);
        TestSupport.waitUntil(() -> ((HomeMeUserInfo) view.items.get(0)).getData().gold == 12);
        assertEquals(2, view.page);
    }

    @Test
    public void unreachableServerShowsTheEmptyViewAndATapRetriesOnlyOnline() throws Exception {
        String url = ReportClient.baseUrl;
        start();
        // The base URL is broken after start but before the 200 ms load, so the page's load fails
        // and the empty view shows.
        ReportClient.baseUrl = "http://127.0.0.1:1";
        TestSupport.idleFor(200);
        TestSupport.waitUntil(() -> view.emptyView.getVisibility() == View.VISIBLE);
        ReportClient.baseUrl = url;
        // While disconnected a tap on the empty view must leave it showing; after reconnecting a
        // tap reloads the list and hides it.
        TestSupport.disconnect();
        view.emptyView.performClick();
        assertEquals(View.VISIBLE, view.emptyView.getVisibility());
        TestSupport.connect("Home", 1, -50);
        view.emptyView.performClick();
        TestSupport.waitUntil(() -> !view.items.isEmpty() && view.emptyView.getVisibility() == View.GONE);
    }

    @Test
    public void listedFeaturesStayAndTheRestMoveToTheSettingsScreen() throws Exception {
        open();
        // Five features stay on the page, in this order.
        assertEquals(Arrays.asList("用户协议", "隐私政策", "关于我们", "版本更新", "联系客服"), features(view.items));
        // The element six from the end is cast to a feature and must carry the first flag.
        assertTrue(((HomeMeFeatures.DataBean.ListBean) view.items.get(view.items.size() - 6)).isFirst());
        row(HomeMeUserInfo.class, 0).findViewById(R.id.settingTv).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), intent.getComponent().getClassName());
        // The two features removed from the page are passed to the settings screen as a
        // serializable list extra.
        assertEquals(Arrays.asList("常见问题", "意见反馈"), features((List<?>) intent.getSerializableExtra("HomeMeFeaturesList")));

        // Building the settings screen from that intent must list the moved features after its own
        // rows.
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class, intent).setup().get();
        ViewGroup rows = setting.findViewById(R.id.taskLay);
        assertEquals("意见反馈", TestSupport.text(rows.getChildAt(rows.getChildCount() - 1).findViewById(R.id.leftTv)));
    }

    @Test
    public void filterMenuItemsKeepsOtherRowsAndRebuildsTheMovedList() {
        // The view is built without a presenter or fragment so filterMenuItems can be checked on
        // its lists alone.
        HomeMeView meView = new HomeMeView(TestSupport.app(), null, null);
        meView.menuItems = new ArrayList<>(Arrays.asList(new HomeMeFeatures.DataBean.ListBean()));
        HomeMeFeatures.DataBean.ListBean help = new HomeMeFeatures.DataBean.ListBean();
        help.setText("常见问题");
        HomeMeFeatures.DataBean.ListBean service = new HomeMeFeatures.DataBean.ListBean();
        service.setText("联系客服");
        HomeMeCompany company = new HomeMeCompany();
        meView.items.addAll(Arrays.asList(help, company, service));
        // Items matched for the settings screen leave the item list, other rows keep their order,
        // and the moved list is rebuilt from them, dropping the blank entry it held.
        meView.filterMenuItems();
        assertEquals(Arrays.asList(company, service), meView.items);
        assertEquals(Arrays.asList(help), meView.menuItems);
    }

    @Test
    public void goldUpdateShowsTheStoredGoldInTheUserRow() throws Exception {
        open();
        BatteryChangeNewView charging = ((BatteryChangeFragment) activity.pagerAdapter.getItem(ChargingPageTest.PAGE)).presenter.view;
        // The charging page's list is awaited before posting, as in the main-page flow test.
        TestSupport.waitUntil(() -> !charging.dataList.isEmpty());
        // Gold is stored as a string, and the update event makes the user row read it from
        // storage.
        Hawk.put("KEY_USER_GOLD", "345");
        EventBus.getDefault().post(new GoldUpdateEvent());
        TestSupport.waitUntil(() -> ((HomeMeUserInfo) view.items.get(0)).getData().gold == 345);
        assertEquals("我的金币 345", TestSupport.text(row(HomeMeUserInfo.class, 0).findViewById(R.id.goldTv)));
    }

    @Test
    public void bannerAndFeatureRowsOpenTheirPagesAndATaskRowCollectsItsGold() throws Exception {
        open();
        row(HomeBannerInfo.class, 0).performClick();
        Intent banner = shadowOf(activity).getNextStartedActivity();
        assertEquals(X5WebViewActivity.class.getName(), banner.getComponent().getClassName());
        assertEquals(TestSupport.server.baseUrl() + "/h5/invite", banner.getStringExtra("Url"));
        ((ViewGroup) row(HomeMeFeatures.DataBean.ListBean.class, 1)).getChildAt(1).performClick();
        assertEquals(TestSupport.server.baseUrl() + "/h5/privacy", shadowOf(activity).getNextStartedActivity().getStringExtra("Url"));

        row(HomeTask.DataBean.ListBean.class, 0).findViewById(R.id.actionTv).performClick();
        HomeMeFragment fragment = (HomeMeFragment) activity.pagerAdapter.getItem(PAGE);
        // The gold dialog is added with the tag GoldDialog to the fragment's child fragment
        // manager.
        TestSupport.waitUntil(() -> fragment.getChildFragmentManager().findFragmentByTag("GoldDialog") != null);
        GoldDialogFragment dialog = (GoldDialogFragment) fragment.getChildFragmentManager().findFragmentByTag("GoldDialog");
        TestSupport.waitUntil(() -> dialog.goldText != null && "+20金币".equals(TestSupport.text(dialog.goldText)));
        assertEquals(20, TestSupport.user().gold);
        dialog.getView().findViewById(R.id.closeIv).performClick();
        // Closing the dialog marks the task at item index 2 done, and its action label changes to
        // the finished text.
        TestSupport.waitUntil(() -> ((HomeTask.DataBean.ListBean) view.items.get(2)).done);
        assertEquals("已完成", TestSupport.text(row(HomeTask.DataBean.ListBean.class, 0).findViewById(R.id.actionTv)));
    }
}
