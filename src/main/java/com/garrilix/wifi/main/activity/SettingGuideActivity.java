package com.garrilix.wifi.main.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Shown over the usage-access settings: which switch to turn on; a tap closes it.
 */
public class SettingGuideActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView guide = new TextView(this);
        guide.setGravity(Gravity.CENTER);
        guide.setTextSize(16);
        guide.setText("在列表中找到「WIFI领钱」，打开「允许访问使用记录」开关");
        guide.setOnClickListener(v -> finish());
        setContentView(guide);
    }
}
