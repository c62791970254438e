/*
 * Shows and edits the monthly mobile data allowance kept in Hawk under KEY_FLOW_TOTAL, and prompts
 * for usage access when the app lacks it. Tapping the set button opens FlowInputDialog; confirming
 * stores the value and refreshes the label. If usage access is missing when the view is built,
 * SettingFlowDialog appears, and its click opens the system usage access settings.
 */
package com.garrilix.wifi.v.sample.fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.garrilix.wifi.R;
import com.garrilix.wifi.sample.dialog.FlowInputDialog;
import com.garrilix.wifi.sample.dialog.SettingFlowDialog;
import com.garrilix.wifi.utils.UsageStatsUtils;
import com.orhanobut.hawk.Hawk;

/**
 * 设置-流量：每月移动数据套餐总量（GB）
 */
public class SetMobileFlowFragment extends Fragment implements FlowInputDialog.FlowInputListener,
        SettingFlowDialog.SettingListener {

    /**
     * Assigned in onCreateView, so showTotal only works once the view exists.
     */
    public TextView totalTv;

    public static SetMobileFlowFragment newInstance() {
        return new SetMobileFlowFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_set_mobile_flow, container, false);
        totalTv = view.findViewById(R.id.totalTv);
        view.findViewById(R.id.back_iv).setOnClickListener(v -> requireActivity().finish());
        view.findViewById(R.id.setTotalTv).setOnClickListener(v -> {
            FlowInputDialog dialog = new FlowInputDialog(requireContext());
            dialog.setListener(this);
            dialog.show();
        });
        showTotal();
        // Checked on every view creation, so the dialog reappears each time the page opens until
        // access is granted.
        if (!UsageStatsUtils.isUsageAccessGranted(requireContext())) {
            SettingFlowDialog dialog = new SettingFlowDialog(requireContext());
            dialog.setListener(this);
            dialog.show();
        }
        return view;
    }

    public void showTotal() {
        // Reads 0 when nothing is stored. A positive value shows with a GB suffix (for example,
        // 2.5 gives "2.5GB"); 0 or less shows the not-set text.
        float total = Hawk.get("KEY_FLOW_TOTAL", 0f);
        totalTv.setText(total > 0 ? total + "GB" : "未设置");
    }

    @Override
    public void onFlowConfirmed(float total) {
        // The value is stored as given, with no range check here, and then redisplayed.
        Hawk.put("KEY_FLOW_TOTAL", total);
        showTotal();
    }

    @Override
    public void onSettingClick() {
        try {
            startActivity(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS));
        } catch (ActivityNotFoundException e) {
            // 忽略打开设置页失败
        }
    }
}
