/*
 * Hosts the main tabbed screen: a ViewPager backed by MainPagerAdapter, tied to the bottom
 * AlphaTabsIndicator in both directions. PageSelectEvent posts on EventBus switch the page from
 * elsewhere in the app. The EventBus subscription and the connectivity receiver are registered in
 * onCreate and released in onDestroy. onResume and onPause keep isForeground and
 * AppApplication.isHomeActivityOnTop in step.
 */
package com.garrilix.wifi.v.sample;

import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.StrictMode;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.garrilix.AppApplication;
import com.garrilix.wifi.R;
import com.garrilix.wifi.main.receiver.NetworkChangingReceiver;
import com.garrilix.wifi.main.view.tab.AlphaTabsIndicator;
import com.garrilix.wifi.utils.AppInitHelper;
import com.garrilix.wifi.v.sample.adapter.MainPagerAdapter;
import com.garrilix.wifi.v.sample.bean.PageSelectEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends FragmentActivity {

    /**
     * True between onResume and onPause.
     */
    public static boolean isForeground;
    public AlphaTabsIndicator tabsIndicator;
    public MainPagerAdapter pagerAdapter;
    /**
     * Created together with the activity, registered in onCreate and unregistered in onDestroy, so
     * it is listening for the activity's whole lifetime.
     */
    public NetworkChangingReceiver networkReceiver = new NetworkChangingReceiver();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        // The policy permits network access on this thread and, as built, turns on no detections;
        // it replaces the thread's existing policy.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                .permitNetwork().build();
        StrictMode.setThreadPolicy(policy);

        // Runs before setContentView, so app setup happens before any of this screen's views
        // exist.
        AppInitHelper.init(getApplication(),MainActivity.this);
        setContentView(R.layout.activity_market);

        ViewPager viewPager = findViewById(R.id.view_pager);
        pagerAdapter = new MainPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // With a limit of 3, up to three pages on each side of the current one stay alive instead
        // of being rebuilt.
        viewPager.setOffscreenPageLimit(3);
        viewPager.addOnPageChangeListener(pagerAdapter);

        //贴上底部的导航
        tabsIndicator = findViewById(R.id.alpha_indicator);
        tabsIndicator.setViewPager(viewPager);
        pagerAdapter.setTabsIndicator(tabsIndicator);
        registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }



    @Override
    protected void onResume() {
        super.onResume();
        // The chained assignment sets both flags to the same value.
        isForeground = AppApplication.isHomeActivityOnTop = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        isForeground = AppApplication.isHomeActivityOnTop = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        unregisterReceiver(networkReceiver);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainViewPageEvent(PageSelectEvent event) {
        // Guards against events that arrive while the activity is finishing or destroyed, or
        // before the indicator has a pager.
        if (!isFinishing() && !isDestroyed() && event != null && tabsIndicator != null && tabsIndicator.getViewPager() != null) {
            // Passing false jumps straight to the page without a smooth-scroll animation.
            tabsIndicator.getViewPager().setCurrentItem(event.getIndex(), false);
        }
    }

}
