/*
 * Hosts TrafficRankFragment. It passes the "DateType" intent extra to the fragment as its
 * argument, with 1 used when the extra is absent. It records a count event on entry. On back it
 * may open MainActivity first, depending on a value stored in Hawk.
 */
package com.garrilix.wifi.v.sample;

import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.annotation.Nullable;

import com.garrilix.base.BaseFragmentActivity;
import com.garrilix.wifi.R;
import com.garrilix.wifi.utils.CountTracker;
import com.garrilix.wifi.v.sample.fragment.TrafficRankFragment;
import com.orhanobut.hawk.Hawk;

/**
 * 流量消耗排行
 */
public class TrafficRankActivity extends BaseFragmentActivity {

    public TrafficRankFragment fragment;

    public final void showFragment() {
        if(fragment == null) {
            fragment = new TrafficRankFragment();
        }
        // Arguments are set only when there is an intent. The fragment then reads DateType from
        // its arguments rather than from the activity.
        if (getIntent() != null) {
            int dateType = getIntent().getIntExtra("DateType", 1);
            Bundle bundle = new Bundle();
            bundle.putInt("DateType", dateType);
            fragment.setArguments(bundle);
        }
        loadFragment(fragment, R.id.content);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_fragment);
        showFragment();
        // Logs entry to this screen under the "count_into_wifi_detect" event name.
        CountTracker.getInstance().track(this,"count_into_wifi_detect");
    }

    @Override
    public void onBackPressed() {
        // A stored value other than the default 1 opens MainActivity first. This screen finishes
        // in either case.
        if (Hawk.get("KEY_TO_MAIN_ACTIVITY", 1) != 1) {
            // MainActivity is started before finish, so the main screen appears as this one
            // closes.
            startActivity(new Intent(this, MainActivity.class));
            //设置淡入淡出的切换动画
            overridePendingTransition(R.anim.anim_fade_in, R.anim.anim_fade_out);
        }
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
