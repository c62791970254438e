package com.garrilix.base;

import androidx.fragment.app.Fragment;

/**
 * A page of the main ViewPager: told when it becomes visible or hidden, and sets the status bar
 * when it shows.
 */
public class BaseFragment extends Fragment {

    public void initImmersionBar() {
    }

    public void onVisible() {
        initImmersionBar();
    }

    public void onInvisible() {
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isResumed()) {
            dispatchVisible(isVisibleToUser);
        }
    }

    public void dispatchVisible(boolean visible) {
        if (visible) {
            onVisible();
        } else {
            onInvisible();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getUserVisibleHint()) {
            dispatchVisible(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (getUserVisibleHint()) {
            dispatchVisible(false);
        }
    }
}
