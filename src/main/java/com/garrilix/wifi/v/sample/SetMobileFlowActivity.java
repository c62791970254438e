/*
 * Hosts SetMobileFlowFragment in R.id.content and keeps the screen awake. showFragment creates the
 * fragment only once and reuses the same instance on later calls.
 */
package com.garrilix.wifi.v.sample;

import android.os.Bundle;
import android.view.WindowManager;

import androidx.annotation.Nullable;

import com.garrilix.base.BaseFragmentActivity;
import com.garrilix.wifi.R;
import com.garrilix.wifi.v.sample.fragment.SetMobileFlowFragment;

/**
 * 设置-流量
 */
public class SetMobileFlowActivity extends BaseFragmentActivity {

    public SetMobileFlowFragment fragment;

    public final void showFragment() {
        if(fragment == null) {
            fragment = SetMobileFlowFragment.newInstance();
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



    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
