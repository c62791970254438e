/*
 * Creates a DetectPresenter from this activity, has the presenter's view set itself up from the
 * saved state and uses its root as the content, then stops the view's animation when the activity
 * is destroyed.
 */
package com.garrilix.wifi.s.activity;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.garrilix.base.BaseFragmentActivity;
import com.garrilix.wifi.detect.presenter.DetectPresenter;
import com.garrilix.wifi.listener.DetectListener;

/**
 * 安全检测
 */
public class DetectActivity extends BaseFragmentActivity implements DetectListener {

    /**
     * Set in onCreate; onDestroy uses it without a null check.
     */
    public DetectPresenter presenter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new DetectPresenter(this, this);
        presenter.view.initView(savedInstanceState);
        setContentView(presenter.view.getRootView());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.view.stopAnimation();
    }
}
