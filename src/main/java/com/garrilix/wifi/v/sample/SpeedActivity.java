/*
 * Hosts SpeedFragment in R.id.content, keeps the screen awake, and overrides the base activity's
 * initStatusBar hook so the status and navigation bars are white. The fragment is created once and
 * reused if showFragment is called again.
 */
package com.garrilix.wifi.v.sample;

import android.os.Bundle;
import android.view.WindowManager;

import androidx.annotation.Nullable;

import com.gyf.immersionbar.ImmersionBar;
import com.garrilix.base.BaseFragmentActivity;
import com.garrilix.wifi.R;
import com.garrilix.wifi.v.sample.fragment.SpeedFragment;

/**
 * 无线网络一键加速
 */
public class SpeedActivity extends BaseFragmentActivity {

    public SpeedFragment fragment;

    public final void showFragment() {
        if(fragment == null) {
            fragment = SpeedFragment.newInstance();
        }
        loadFragment(fragment, R.id.content);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_fragment);
        showFragment();
    }

    /**
     * Not full screen and fits system windows, so content sits below the white status bar;
     * keyboard handling by the library is off.
     */
    @Override
    public void initStatusBar() {
        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.fullScreen(false);
        immersionBar.keyboardEnable(false);
        immersionBar.fitsSystemWindows(true);
        immersionBar.statusBarColor("#ffffff");
        immersionBar.navigationBarColor("#ffffff");
        immersionBar.init();
    }


}
