/*
 * Shows how one app has been used, as a single scrolling list built from the PackageLocal passed
 * in the intent. loadData asks AppUsageManager for usage data and fills items with a header row, a
 * totals row and one row per recorded use, and MultiTypeAdapter picks a binder by each entry's
 * class. initViews must run before loadData, because loadData writes to titleTv and hands items to
 * the adapter that initViews creates. If the intent or its "PackageLocal" extra is missing, the
 * screen closes without showing anything.
 */
package com.garrilix.wifi.v.sample;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garrilix.base.BaseFragmentActivity;
import com.garrilix.wifi.R;
import com.garrilix.wifi.bean.AppUseSum;
import com.garrilix.wifi.bean.HomeMainAppTaskInfo;
import com.garrilix.wifi.used.time.AppUsageItem;
import com.garrilix.wifi.used.time.AppUsageManager;
import com.garrilix.wifi.v.sample.bean.PackageLocal;
import com.garrilix.wifi.v.sample.view.AppUseSumBinder;
import com.garrilix.wifi.v.sample.view.AppUsageItemBinder;
import com.garrilix.wifi.v.sample.view.PackageItemBinder;

import java.util.ArrayList;
import java.util.List;

import com.drakeet.multitype.MultiTypeAdapter;

/**
 * 软件的详细使用页面（包括总使用次数及时长，每次详细的使用时间）
 */
public class AppUseDetailActivity extends BaseFragmentActivity implements View.OnClickListener {

    public TextView titleTv;
    public RecyclerView recyclerView;
    public MultiTypeAdapter adapter;
    /**
     * Row order follows list order: the PackageLocal header comes first, then the AppUseSum
     * totals, then the AppUsageItem entries. Every class put here needs a binder registered in
     * initViews.
     */
    public List<Object> items = new ArrayList<>();


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the display awake while this screen is visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_app_use_detail);
        initViews();
        loadData();
    }


    public final void loadData() {
        if (getIntent() == null) {
            finish();
            return;
        }

        PackageLocal packageLocal = getIntent().getParcelableExtra("PackageLocal");
        if (packageLocal == null) {
            finish();
            return;
        }

        //设置顶部标题
        titleTv.setText(packageLocal.getAppName());

        //获取软件的使用情况
        AppUsageManager usageManager = AppUsageManager.getInstance(this);
        // This runs before getAppTaskInfos and getUsageItems below, which both read their data
        // from this same manager instance.
        usageManager.loadUsage(0,1);

        // Clearing first means a repeated call replaces the rows instead of appending a second
        // copy.
        items.clear();
        //第一个数据添加app名称
        items.add(packageLocal);

        //第二个添加，总使用次数及时长
        AppUseSum appUseSum = new AppUseSum();
        String packName = packageLocal.getPackageName();
        List<HomeMainAppTaskInfo> allList = usageManager.getAppTaskInfos();
        // The first entry whose package name matches supplies the totals. If none matches,
        // appUseSum keeps its defaults and the totals row is still added.
        for (HomeMainAppTaskInfo info : allList) {
            if (info.getmPackageName().equals(packName)) {
                appUseSum.setSumNumber(info.getmUsedCount());
                appUseSum.setSumTime(info.getmUsedTime());
                break;
            }
        }
        items.add(appUseSum);

        //后面添加每一次使用情况的数据
        List<AppUsageItem> appUsageItemList = usageManager.getUsageItems(packName);
        items.addAll(appUsageItemList);
        // The adapter is null only if initViews has not run yet; in that case items is filled but
        // not shown.
        if (adapter != null) {
            adapter.setItems(items);
            adapter.notifyDataSetChanged();
        }
    }

    public final void initViews() {
        View backIv = findViewById(R.id.back_iv);
        titleTv = findViewById(R.id.headTitleTv);
        recyclerView = findViewById(R.id.recyclerView);
        backIv.setOnClickListener(this);

        // Each class placed in items is mapped to the binder that draws its row.
        adapter = new MultiTypeAdapter();
        adapter.register(PackageLocal.class, new PackageItemBinder());
        adapter.register(AppUseSum.class, new AppUseSumBinder());
        adapter.register(AppUsageItem.class, new AppUsageItemBinder());

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // With no item animator, list refreshes show up without change animations.
        recyclerView.setItemAnimator(null);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_iv:
                finish();
                break;
            default:
                break;
        }
    }
}
