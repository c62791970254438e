/*
 * Treats each child view of a linear layout as a tab for a ViewPager: setViewPager gives every
 * child present at that moment a click that jumps to the page at its index, and setCurrentTab
 * marks only the child at a position as selected.
 */
package com.garrilix.wifi.main.view.tab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

/**
 * 底部导航：每个子View是一个标签，点击切换ViewPager的页面，当前页的标签处于选中状态
 */
public class AlphaTabsIndicator extends LinearLayout {

    public ViewPager viewPager;

    public AlphaTabsIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        for (int i = 0; i < getChildCount(); i++) {
            final int position = i;
            // The false argument switches pages without a smooth scroll.
            getChildAt(i).setOnClickListener(v -> viewPager.setCurrentItem(position, false));
        }
        // Matches the tabs to the pager's page at call time; nothing here listens to the pager, so
        // later page changes reach the tabs only through setCurrentTab.
        setCurrentTab(viewPager.getCurrentItem());
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    public void setCurrentTab(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            View tab = getChildAt(i);
            // A position outside the child range leaves every tab unselected.
            tab.setSelected(i == position);
        }
    }
}
