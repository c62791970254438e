/*
 * Shows the connected WiFi's name, signal strength and link speed, and runs a two-second speed-up.
 * speedUp disables the button, asks WifiManager for a scan, animates the ring from 0 to 100, and
 * posts a delayed task. That task, run once the same 2000 ms have passed, shows the finished text
 * and reloads the figures through showWifiState.
 */
package com.garrilix.wifi.v.sample.fragment;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.garrilix.thread.DelayTask;
import com.garrilix.thread.ThreadHelper;
import com.garrilix.wifi.R;
import com.garrilix.wifi.utils.WifiUtils;
import com.garrilix.wifi.view.CircleProgress;

/**
 * 无线网络一键加速：显示当前WiFi、信号与连接速度；加速时重新扫描并刷新这些数据
 */
public class SpeedFragment extends Fragment {

    public TextView infoTv;
    public TextView speedBtnTv;
    public CircleProgress progress;

    public static SpeedFragment newInstance() {
        return new SpeedFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_speed, container, false);
        infoTv = view.findViewById(R.id.infoTv);
        speedBtnTv = view.findViewById(R.id.speedBtnTv);
        progress = view.findViewById(R.id.progress);
        view.findViewById(R.id.back_iv).setOnClickListener(v -> requireActivity().finish());
        speedBtnTv.setOnClickListener(v -> speedUp());
        showWifiState();
        return view;
    }

    public void showWifiState() {
        WifiInfo info = WifiUtils.getConnectionInfo();
        // A failure of either check disables the button, so a tap cannot start speedUp without a
        // connection.
        if (!WifiUtils.isWifiConnected(requireContext()) || info == null) {
            infoTv.setText("未连接WiFi");
            speedBtnTv.setEnabled(false);
            return;
        }
        // For example, an RSSI of -55 and a link speed of 72 give lines ending "-55dbm" and
        // "72Mbps".
        infoTv.setText("WiFi名称：" + WifiUtils.getWifiName()
                + "\n信号强度：" + info.getRssi() + "dbm"
                + "\n连接速度：" + info.getLinkSpeed() + "Mbps");
    }

    public void speedUp() {
        speedBtnTv.setEnabled(false);
        speedBtnTv.setText("加速中…");
        // The WiFi service is fetched from the application context rather than the Activity.
        WifiManager wifiManager = (WifiManager) requireContext().getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
        // The result of startScan is not checked; the later refresh reads connection info whatever
        // the scan did.
        wifiManager.startScan();
        // The animation and the delay below both use 2000 ms, so the finished text appears as the
        // ring reaches 100.
        progress.animateProgress(0, 100, 2000);
        ThreadHelper.postDelayed(new DelayTask() {
            @Override
            public void run() {
                // The task can run after the fragment is detached; without this check,
                // requireContext in showWifiState would throw.
                if (!isAdded()) return;
                speedBtnTv.setText("加速完成");
                showWifiState();
            }
        }, 2000);
    }
}
