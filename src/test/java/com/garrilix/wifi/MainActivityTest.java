package com.garrilix.wifi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.viewpager.widget.ViewPager;

import com.garrilix.wifi.utils.PreferenceUtils;
import com.garrilix.wifi.v.sample.MainActivity;
import com.garrilix.wifi.v.sample.bean.PageSelectEvent;
import com.garrilix.wifi.v.sample.fragment.WiFiListFragment;

import org.greenrobot.eventbus.EventBus;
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

        assertEquals(activity.pagerAdapter.getCount(), activity.tabsIndicator.getChildCount());
        assertTrue(activity.pagerAdapter.getItem(0) instanceof WiFiListFragment);
        assertTrue(activity.pagerAdapter.getItem(0).isAdded());
        assertTrue(activity.tabsIndicator.getChildAt(0).isSelected());

        int last = activity.pagerAdapter.getCount() - 1;
        EventBus.getDefault().post(new PageSelectEvent(last));
        assertEquals(last, viewPager.getCurrentItem());
        activity.tabsIndicator.getChildAt(0).performClick();
        assertEquals(0, viewPager.getCurrentItem());
        assertTrue(activity.tabsIndicator.getChildAt(0).isSelected());

        TestSupport.waitUntil(() -> !PreferenceUtils.getString("sid", activity).isEmpty());
        String sid = PreferenceUtils.getString("sid", activity);
        assertTrue(TestSupport.server.usersBySid.containsKey(sid));
        controller.destroy();
        assertFalse(EventBus.getDefault().isRegistered(activity));
    }
}
