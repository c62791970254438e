/*
 * Lists installed apps by mobile data used since the start of today, this week or this month,
 * chosen by the DateType argument. onCreateView turns the type into a start time with periodStart,
 * passes it and the current time to loadRank, and gives the sorted list to a MultiTypeAdapter
 * whose rows open each app's usage detail. loadRank sums received and sent bytes per uid from
 * NetworkStatsManager, then keeps the installed apps whose uid used more than zero bytes.
 */
package com.garrilix.wifi.v.sample.fragment;

import android.app.usage.NetworkStats;
import android.app.usage.NetworkStatsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drakeet.multitype.MultiTypeAdapter;
import com.garrilix.wifi.R;
import com.garrilix.wifi.utils.LogUtils;
import com.garrilix.wifi.v.sample.bean.PackageLocal;
import com.garrilix.wifi.v.sample.view.PackageItemBinder;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 流量消耗排行：DateType 1 今日，2 本周，3 本月；按所用移动数据从多到少
 */
public class TrafficRankFragment extends Fragment {

    /**
     * Indexed by DateType minus one, so types 1 to 3 map to these titles in order.
     */
    public static final String[] TITLES = {"今日流量排行", "本周流量排行", "本月流量排行"};

    public MultiTypeAdapter adapter;
    public List<PackageLocal> items;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_traffic_rank, container, false);
        // requireArguments throws if the fragment has no Bundle; a Bundle without DateType gives
        // 1, today.
        int dateType = requireArguments().getInt("DateType", 1);
        ((TextView) view.findViewById(R.id.titleTv)).setText(TITLES[dateType - 1]);
        view.findViewById(R.id.back_iv).setOnClickListener(v -> requireActivity().onBackPressed());
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new MultiTypeAdapter();
        // true makes each row open that app's usage detail.
        adapter.register(PackageLocal.class, new PackageItemBinder(true));
        items = loadRank(periodStart(dateType, Calendar.getInstance()), System.currentTimeMillis());
        adapter.setItems(items);
        recyclerView.setAdapter(adapter);
        return view;
    }

    /**
     * The start of the period: today's midnight, this week's Monday or the month's first day.
     */
    public static long periodStart(int dateType, Calendar calendar) {
        // Zeroes the time of day first, so every type starts at midnight; type 1 needs nothing
        // more.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        if (dateType == 2) {
            // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), and (day + 5) % 7 counts days
            // since Monday. Monday 2 gives 0, Wednesday 4 gives 2, and Sunday 1 gives 6, so a
            // Sunday goes back to the previous Monday.
            calendar.add(Calendar.DAY_OF_MONTH, -((calendar.get(Calendar.DAY_OF_WEEK) + 5) % 7));
        } else if (dateType == 3) {
            // Keeps the zeroed time, giving the 1st of the month at midnight.
            calendar.set(Calendar.DAY_OF_MONTH, 1);
        }
        // The Calendar passed in is changed in place.
        return calendar.getTimeInMillis();
    }

    /**
     * The installed apps that used mobile data between start and end, most first.
     */
    public List<PackageLocal> loadRank(long start, long end) {
        // One uid can appear in several buckets, so its totals are added together here.
        Map<Integer, Long> bytesByUid = new HashMap<>();
        NetworkStatsManager manager = (NetworkStatsManager) requireContext().getSystemService(Context.NETWORK_STATS_SERVICE);
        // Queries mobile traffic with a null subscriber id for the given period;
        // try-with-resources closes NetworkStats after reading.
        try (NetworkStats stats = manager.querySummary(ConnectivityManager.TYPE_MOBILE, null, start, end)) {
            NetworkStats.Bucket bucket = new NetworkStats.Bucket();
            while (stats.hasNextBucket()) {
                stats.getNextBucket(bucket);
                // For example, buckets of 1,000 and 500 received bytes plus 200 sent for one uid
                // merge to 1,700.
                bytesByUid.merge(bucket.getUid(), bucket.getRxBytes() + bucket.getTxBytes(), Long::sum);
            }
        } catch (Exception e) {
            LogUtils.log("TrafficRankFragment", "querySummary " + e);
        }
        List<PackageLocal> rank = new ArrayList<>();
        PackageManager packageManager = requireContext().getPackageManager();
        // Apps sharing a uid each get that uid's full total, and uids that match no listed app are
        // dropped.
        for (ApplicationInfo app : packageManager.getInstalledApplications(0)) {
            Long bytes = bytesByUid.get(app.uid);
            // Uids with no entry or a zero total are left out.
            if (bytes != null && bytes > 0) {
                rank.add(new PackageLocal(app.loadLabel(packageManager).toString(), app.packageName, bytes));
            }
        }
        // Compares b before a, giving descending bytes.
        rank.sort((a, b) -> Long.compare(b.flow, a.flow));
        return rank;
    }
}
