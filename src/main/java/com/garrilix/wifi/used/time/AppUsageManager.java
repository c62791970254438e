/*
 * Turns system usage events into foreground intervals per app. loadUsage clears the map, walks the
 * events of a day range pairing each app's first resume with its next pause, and stores each
 * interval through addItem; getAppTaskInfos and getUsageItems only read that map, so they reflect
 * the last load. One shared instance holds the application context.
 */
package com.garrilix.wifi.used.time;

import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;

import com.garrilix.wifi.bean.HomeMainAppTaskInfo;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 应用使用情况：由系统的使用事件算出每次使用，及每个应用的次数与时长
 */
public class AppUsageManager {

    public static AppUsageManager instance;

    public Context context;
    /**
     * Keyed by package in the order each app's first interval is added, so getAppTaskInfos lists
     * apps in that order.
     */
    public Map<String, List<AppUsageItem>> usageItems = new LinkedHashMap<>();

    public static AppUsageManager getInstance(Context context) {
        if (instance == null) {
            // The application context is kept so the shared instance does not hold the activity
            // that first asks for it.
            instance = new AppUsageManager(context.getApplicationContext());
        }
        return instance;
    }

    public AppUsageManager(Context context) {
        this.context = context;
    }

    /**
     * Loads the uses of the days days starting daysAgo days before today: (0, 1) is today. A use
     * runs from an app coming to the foreground to it leaving; one still open ends now.
     */
    public void loadUsage(int daysAgo, int days) {
        Calendar calendar = Calendar.getInstance();
        // Midnight today in local time, then moved back daysAgo days.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.add(Calendar.DAY_OF_MONTH, -daysAgo);
        long start = calendar.getTimeInMillis();
        // For daysAgo 1 and days 1, start is yesterday at 00:00 and end is today at 00:00; for (0,
        // 1) the end would be tomorrow at 00:00.
        calendar.add(Calendar.DAY_OF_MONTH, days);
        // Capped at now, so a range that includes today stops at the current moment.
        long end = Math.min(calendar.getTimeInMillis(), System.currentTimeMillis());

        // Cleared first, so a load replaces the previous one rather than adding to it.
        usageItems.clear();
        Map<String, Long> foregroundSince = new HashMap<>();
        UsageStatsManager manager = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
        UsageEvents events = manager.queryEvents(start, end);
        // One Event object is reused; getNextEvent overwrites it on each step.
        UsageEvents.Event event = new UsageEvents.Event();
        while (events.hasNextEvent()) {
            events.getNextEvent(event);
            String packageName = event.getPackageName();
            if (event.getEventType() == UsageEvents.Event.ACTIVITY_RESUMED) {
                // A repeated resume before a pause keeps the first start time.
                if (!foregroundSince.containsKey(packageName)) {
                    foregroundSince.put(packageName, event.getTimeStamp());
                }
            } else if (event.getEventType() == UsageEvents.Event.ACTIVITY_PAUSED) {
                // A pause with no recorded start, because its resume came before the range began,
                // is dropped, so a use crossing the range start is not counted.
                Long since = foregroundSince.remove(packageName);
                if (since != null) {
                    addItem(new AppUsageItem(packageName, since, event.getTimeStamp()));
                }
            }
        }
        // Apps still in the foreground close at the range end; they are added after the loop in
        // HashMap order.
        for (Map.Entry<String, Long> open : foregroundSince.entrySet()) {
            addItem(new AppUsageItem(open.getKey(), open.getValue(), end));
        }
    }

    public void addItem(AppUsageItem item) {
        List<AppUsageItem> items = usageItems.get(item.packageName);
        if (items == null) {
            items = new ArrayList<>();
            usageItems.put(item.packageName, items);
        }
        items.add(item);
    }

    /**
     * The count is the number of intervals and the time is their summed milliseconds: intervals of
     * 2000 and 3000 ms give a count of 2 and a time of 5000.
     */
    public List<HomeMainAppTaskInfo> getAppTaskInfos() {
        List<HomeMainAppTaskInfo> infos = new ArrayList<>();
        for (Map.Entry<String, List<AppUsageItem>> entry : usageItems.entrySet()) {
            HomeMainAppTaskInfo info = new HomeMainAppTaskInfo();
            info.mPackageName = entry.getKey();
            info.mUsedCount = entry.getValue().size();
            for (AppUsageItem item : entry.getValue()) {
                info.mUsedTime += item.getDuration();
            }
            infos.add(info);
        }
        return infos;
    }

    /**
     * An app with no interval gets a new empty list; a found list is the stored one itself, so
     * changing it changes the manager's data.
     */
    public List<AppUsageItem> getUsageItems(String packageName) {
        List<AppUsageItem> items = usageItems.get(packageName);
        return items == null ? new ArrayList<>() : items;
    }
}
