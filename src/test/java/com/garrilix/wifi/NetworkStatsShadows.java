/*
 * Replaces the platform's per-app network statistics in Robolectric with test-controlled data. A
 * test fills usage with bytes per uid before the query; each NetworkStats shadow walks that map in
 * insertion order and splits each total into received and sent bytes. publish() must run first so
 * NetworkStatsManager finds a stats service.
 */
package com.garrilix.wifi;

import android.app.usage.NetworkStats;
import android.app.usage.NetworkStatsManager;
import android.content.Context;
import android.net.INetworkStatsService;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.util.ReflectionHelpers;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Test shadows for the system's per-app network stats (Robolectric has none): the test sets the
 * bytes each uid used, and the period of the last query is kept.
 */
public class NetworkStatsShadows {

    /**
     * Total bytes per uid; a LinkedHashMap so buckets come out in the order the test put them.
     */
    public static Map<Integer, Long> usage = new LinkedHashMap<>();
    public static long queriedStart;

    /**
     * Publishes the system's stats service, which NetworkStatsManager is built on.
     */
    public static void publish() {
        // A null proxy is enough because the shadowed query never calls the service.
        ShadowServiceManager.addBinderService(Context.NETWORK_STATS_SERVICE, INetworkStatsService.class,
                ReflectionHelpers.createNullProxy(INetworkStatsService.class));
    }

    @Implements(NetworkStatsManager.class)
    public static class ShadowManager {
        @Implementation
        protected NetworkStats querySummary(int networkType, String subscriberId, long start, long end) {
            // Only the start of the queried period is recorded, so tests can check which period
            // was asked for.
            queriedStart = start;
            return Shadow.newInstanceOf(NetworkStats.class);
        }
    }

    @Implements(NetworkStats.class)
    public static class ShadowStats {
        /**
         * The iterator is made when the stats shadow is created, so usage must be filled before
         * the query that builds it.
         */
        public Iterator<Map.Entry<Integer, Long>> entries = usage.entrySet().iterator();

        @Implementation
        protected boolean hasNextBucket() {
            return entries.hasNext();
        }

        @Implementation
        protected boolean getNextBucket(NetworkStats.Bucket bucket) {
            Map.Entry<Integer, Long> entry = entries.next();
            ReflectionHelpers.setField(bucket, "mUid", entry.getKey());
            // A quarter of each total, by integer division, counts as received and the rest as
            // sent: 1000 gives 250 and 750, 10 gives 2 and 8.
            ReflectionHelpers.setField(bucket, "mRxBytes", entry.getValue() / 4);
            ReflectionHelpers.setField(bucket, "mTxBytes", entry.getValue() - entry.getValue() / 4);
            return true;
        }

        @Implementation
        protected void close() {
        }
    }
}
