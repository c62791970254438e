/*
 * Supplies the main pages to a ViewPager in a fixed order and, as that pager's page-change
 * listener, moves the bottom tab indicator to each newly selected page. The fragments are created
 * once in the constructor and kept in one list, which getItem and getCount both read. The position
 * of a page in that list is also the tab index passed to the indicator. The indicator can be set
 * after construction; until then, page selections only change the pager.
 */
package com.garrilix.wifi.v.sample.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.garrilix.wifi.main.fragment.BatteryChangeFragment;
import com.garrilix.wifi.main.fragment.HomeMeFragment;
import com.garrilix.wifi.main.fragment.HomeNetSpeedFragment;
import com.garrilix.wifi.main.view.tab.AlphaTabsIndicator;
import com.garrilix.wifi.v.sample.fragment.WiFiListFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The main pages, in the order of the bottom tabs; it keeps the tabs in step with the page shown.
 */
public class MainPagerAdapter extends FragmentPagerAdapter implements ViewPager.OnPageChangeListener {

    public List<Fragment> fragments = new ArrayList<>();
    public AlphaTabsIndicator tabsIndicator;

    public MainPagerAdapter(FragmentManager fm) {
        super(fm);
        // The order of these adds fixes which tab shows which page, because each position that
        // getItem and onPageSelected receive indexes this list.
        fragments.add(WiFiListFragment.newInstance());
        fragments.add(BatteryChangeFragment.newInstance());
        fragments.add(HomeNetSpeedFragment.newInstance());
        fragments.add(HomeMeFragment.newInstance());
    }

    public void setTabsIndicator(AlphaTabsIndicator tabsIndicator) {
        this.tabsIndicator = tabsIndicator;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // Returns the instance built in the constructor rather than a new fragment, so the pager
        // always receives the same four objects.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Null until setTabsIndicator is called; until then a selection is ignored instead of
        // throwing.
        if (tabsIndicator != null) {
            tabsIndicator.setCurrentTab(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
