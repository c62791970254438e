/*
 * Tests the per-app usage screen and the AppUsageManager behind it by feeding fake resume and
 * pause events into the shadow UsageStatsManager at offsets from a base time 200 seconds in the
 * past. A use is a resume paired with the next pause of the same package, and the detail screen is
 * expected to list a totals row at index 1 followed by one row per use.
 */
package com.garrilix.wifi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.garrilix.wifi.bean.AppUseSum;
import com.garrilix.wifi.bean.HomeMainAppTaskInfo;
import com.garrilix.wifi.used.time.AppUsageItem;
import com.garrilix.wifi.used.time.AppUsageManager;
import com.garrilix.wifi.v.sample.AppUseDetailActivity;
import com.garrilix.wifi.v.sample.bean.PackageLocal;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowUsageStatsManager;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppUseDetailActivityTest {

    public long base;
    public ShadowUsageStatsManager usage;

    @Before
    public void setUp() {
        // Clearing the singleton makes each test build a fresh manager that sees only this test's
        // events.
        AppUsageManager.instance = null;
        // With the base 200 s back, even the 150 s offset is in the past, and an open use begun at
        // 100 s ends at the current time.
        base = System.currentTimeMillis() - 200_000;
        usage = shadowOf((UsageStatsManager) TestSupport.app().getSystemService(Context.USAGE_STATS_SERVICE));
    }

    /**
     * Adds one usage event at base plus the given seconds; the 1000L keeps the product in long.
     */
    public void event(String packageName, int seconds, int type) {
        usage.addEvent(packageName, base + seconds * 1000L, type);
    }

    @Test
    public void showsTheAppItsTotalsAndOneRowPerUse() {
        event("com.example.maps", 0, UsageEvents.Event.ACTIVITY_RESUMED);
        event("com.example.maps", 30, UsageEvents.Event.ACTIVITY_PAUSED);
        event("com.example.video", 40, UsageEvents.Event.ACTIVITY_RESUMED);
        event("com.example.video", 50, UsageEvents.Event.ACTIVITY_PAUSED);
        event("com.example.maps", 60, UsageEvents.Event.ACTIVITY_RESUMED);
        event("com.example.maps", 150, UsageEvents.Event.ACTIVITY_PAUSED);
        Intent intent = new Intent(TestSupport.app(), AppUseDetailActivity.class)
                .putExtra("PackageLocal", new PackageLocal("地图", "com.example.maps", 0));
        AppUseDetailActivity activity = Robolectric.buildActivity(AppUseDetailActivity.class, intent).setup().get();

        assertEquals("地图", activity.titleTv.getText().toString());
        // Maps has uses 0–30 s and 60–150 s, so 30 000 + 90 000 = 120 000 ms over 2 uses, which is
        // shown as 02:00; the video use at 40–50 s is left out.
        assertEquals(4, activity.items.size());
        AppUseSum sum = (AppUseSum) activity.items.get(1);
        assertEquals(2, sum.sumNumber);
        assertEquals(120_000, sum.sumTime);
        assertEquals(90_000, ((AppUsageItem) activity.items.get(3)).getDuration());
        TextView total = activity.recyclerView.getChildAt(1).findViewById(R.id.rightTv);
        assertEquals("使用时长：02:00", total.getText().toString());
    }

    @Test
    public void withoutAnAppItCloses() {
        // Started without the PackageLocal extra, the screen is expected to finish at once.
        assertTrue(Robolectric.buildActivity(AppUseDetailActivity.class).setup().get().isFinishing());
    }

    @Test
    public void usesPairForegroundWithBackgroundAndAnOpenOneEndsNow() {
        // For a, the pause at 0 has no resume before it, the resume at 15 does not restart the use
        // begun at 10, and the pause at 25 has nothing open, giving one use of 20 − 10 = 10 s.
        event("a", 0, UsageEvents.Event.ACTIVITY_PAUSED);
        event("a", 10, UsageEvents.Event.ACTIVITY_RESUMED);
        event("a", 15, UsageEvents.Event.ACTIVITY_RESUMED);
        event("a", 20, UsageEvents.Event.ACTIVITY_PAUSED);
        event("a", 25, UsageEvents.Event.ACTIVITY_PAUSED);
        event("b", 100, UsageEvents.Event.ACTIVITY_RESUMED);
        AppUsageManager manager = AppUsageManager.getInstance(TestSupport.app());
        manager.loadUsage(0, 1);
        List<HomeMainAppTaskInfo> infos = manager.getAppTaskInfos();
        assertEquals(2, infos.size());
        assertEquals("a", infos.get(0).getmPackageName());
        assertEquals(1, infos.get(0).getmUsedCount());
        assertEquals(10_000, infos.get(0).getmUsedTime());
        AppUsageItem open = manager.getUsageItems("b").get(0);
        // b only resumed, 100 s after base, so its open use runs to now: at least 100 s, with
        // under 10 s allowed for the test itself.
        assertTrue(open.getDuration() >= 100_000 && open.getDuration() < 110_000);
        // A package with no events gives an empty list, not null.
        assertTrue(manager.getUsageItems("c").isEmpty());
    }
}
