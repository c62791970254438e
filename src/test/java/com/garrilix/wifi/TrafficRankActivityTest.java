/*
 * Tests the traffic ranking page under Robolectric, with NetworkStats replaced by the
 * NetworkStatsShadows shadows. setUp installs three packages with fixed uids and gives each uid a
 * byte count in NetworkStatsShadows.usage, which is what the tests expect the page to read.
 * queriedStart holds the period start the page asked for. The tests check the ranking and the
 * detail a row opens, where back leads, and TrafficRankFragment.periodStart for each period type.
 */
package com.garrilix.wifi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.TextView;

import com.garrilix.wifi.v.sample.AppUseDetailActivity;
import com.garrilix.wifi.v.sample.MainActivity;
import com.garrilix.wifi.v.sample.TrafficRankActivity;
import com.garrilix.wifi.v.sample.bean.PackageLocal;
import com.garrilix.wifi.v.sample.fragment.TrafficRankFragment;
import com.orhanobut.hawk.Hawk;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {NetworkStatsShadows.ShadowManager.class, NetworkStatsShadows.ShadowStats.class})
public class TrafficRankActivityTest {

    // The label is set as nonLocalizedLabel so it needs no string resource. The uid is the key
    // that links the package to its entry in NetworkStatsShadows.usage.
    public static void install(String packageName, String label, int uid) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.uid = uid;
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(TestSupport.app().getPackageManager()).installPackage(info);
    }

    @Before
    public void setUp() {
        NetworkStatsShadows.publish();
        install("com.example.video", "视频", 10001);
        install("com.example.maps", "地图", 10002);
        install("com.example.idle", "闲置", 10003);
        // usage is static, so it is cleared first to drop entries left by an earlier test.
        NetworkStatsShadows.usage.clear();
        // 5L << 20 is 5 MiB, 5,242,880 bytes, and 20L << 20 is 20,971,520 bytes. The idle app gets
        // zero.
        NetworkStatsShadows.usage.put(10001, 5L << 20);
        NetworkStatsShadows.usage.put(10002, 20L << 20);
        NetworkStatsShadows.usage.put(10003, 0L);
    }

    @Test
    public void ranksTheAppsByDataInThePeriodAndARowOpensItsDetail() {
        // DateType 3 selects the month period, as the title and periodStart(3) below confirm.
        Intent intent = new Intent(TestSupport.app(), TrafficRankActivity.class).putExtra("DateType", 3);
        TrafficRankActivity activity = Robolectric.buildActivity(TrafficRankActivity.class, intent).setup().get();
        View root = activity.fragment.getView();
        assertEquals("本月流量排行", ((TextView) root.findViewById(R.id.titleTv)).getText().toString());
        assertEquals(TrafficRankFragment.periodStart(3, Calendar.getInstance()), NetworkStatsShadows.queriedStart);
        // Three apps are installed but only two are ranked: the app with zero bytes is left out.
        // The rest are ordered by bytes, largest first, so maps at 20 MiB comes before video at 5
        // MiB.
        assertEquals(2, activity.fragment.items.size());
        assertEquals("地图", activity.fragment.items.get(0).getAppName());
        assertEquals("视频", activity.fragment.items.get(1).getAppName());
        // Opening the page counts up a value persisted under count_into_wifi_detect. Expecting 1
        // assumes the count starts at 0.
        assertEquals(1, (int) Hawk.get("count_into_wifi_detect", 0));

        View first = ((androidx.recyclerview.widget.RecyclerView) root.findViewById(R.id.recyclerView)).getChildAt(0);
        // 20,971,520 bytes divided by 1,000,000 and rounded to two places gives 20.97, so sizes
        // are shown in decimal megabytes.
        assertEquals("20.97 MB", ((TextView) first.findViewById(R.id.rightTv)).getText().toString());
        first.performClick();
        // The row click started this intent, which carries the ranked app as a PackageLocal
        // parcelable.
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(AppUseDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("com.example.maps", ((PackageLocal) detail.getParcelableExtra("PackageLocal")).getPackageName());
    }

    @Test
    public void backOpensMainActivityUnlessToldNotTo() {
        TrafficRankActivity activity = Robolectric.buildActivity(TrafficRankActivity.class).setup().get();
        // Without a DateType extra the page queries from periodStart(1), midnight of today.
        assertEquals(TrafficRankFragment.periodStart(1, Calendar.getInstance()), NetworkStatsShadows.queriedStart);
        activity.onBackPressed();
        // With KEY_TO_MAIN_ACTIVITY unset, back only finishes the page and starts nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(activity.isFinishing());

        // With the key set to 2, the back icon starts MainActivity as well as finishing the page.
        Hawk.put("KEY_TO_MAIN_ACTIVITY", 2);
        activity = Robolectric.buildActivity(TrafficRankActivity.class).setup().get();
        activity.fragment.getView().findViewById(R.id.back_iv).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void periodStartsAtMidnightMondayOrTheFirst() {
        // A Wednesday afternoon and the Sunday of the same week. Each periodStart call gets its
        // own copy of the calendar.
        Calendar wednesday = Calendar.getInstance();
        wednesday.set(2026, Calendar.DECEMBER, 16, 15, 30, 5);
        Calendar sunday = (Calendar) wednesday.clone();
        sunday.set(Calendar.DAY_OF_MONTH, 20);
        // Clearing zeroes the hour, minute, second and millisecond, so expected is always a
        // midnight.
        Calendar expected = Calendar.getInstance();
        expected.clear();
        expected.set(2026, Calendar.DECEMBER, 16);
        // Type 1 is the day: midnight of the Wednesday itself.
        assertEquals(expected.getTimeInMillis(), TrafficRankFragment.periodStart(1, (Calendar) wednesday.clone()));
        expected.set(Calendar.DAY_OF_MONTH, 14);
        // Type 2 is the week: midnight of the Monday two days earlier. The Sunday maps to that
        // same Monday, so a week runs Monday to Sunday.
        assertEquals(expected.getTimeInMillis(), TrafficRankFragment.periodStart(2, (Calendar) wednesday.clone()));
        assertEquals(expected.getTimeInMillis(), TrafficRankFragment.periodStart(2, sunday));
        expected.set(Calendar.DAY_OF_MONTH, 1);
        // Type 3 is the month: midnight of day 1.
        assertEquals(expected.getTimeInMillis(), TrafficRankFragment.periodStart(3, wednesday));
    }
}
