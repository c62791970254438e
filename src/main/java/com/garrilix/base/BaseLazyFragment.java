package com.garrilix.base;

/**
 * A page of the main ViewPager that also keeps whether it is the page shown.
 */
public class BaseLazyFragment extends BaseFragment {

    public boolean isFragmentVisible;

    @Override
    public void dispatchVisible(boolean visible) {
        isFragmentVisible = visible;
        super.dispatchVisible(visible);
    }
}
