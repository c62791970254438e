/*
 * Shows a fixed row of network tool buttons whose taps open activities directly; the HomeWifi item
 * carries nothing the row displays, so all wiring happens once when the view is created and
 * binding does nothing.
 */
package com.garrilix.wifi.main.view.binder;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.drakeet.multitype.ItemViewBinder;
import com.garrilix.wifi.R;
import com.garrilix.wifi.bean.HomeWifi;
import com.garrilix.wifi.v.sample.SetMobileFlowActivity;
import com.garrilix.wifi.v.sample.SpeedActivity;
import com.garrilix.wifi.v.sample.TrafficRankActivity;

/**
 * 网络工具行：网络加速、流量排行、流量设置
 */
public class WifiItemBinder extends ItemViewBinder<HomeWifi, RecyclerView.ViewHolder> {

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_wifi_tools, parent, false);
        open(view.findViewById(R.id.speedTv), SpeedActivity.class);
        open(view.findViewById(R.id.trafficRankTv), TrafficRankActivity.class);
        open(view.findViewById(R.id.mobileFlowTv), SetMobileFlowActivity.class);
        // The anonymous subclass is needed because RecyclerView.ViewHolder is abstract; the row
        // keeps no holder fields.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    /**
     * Each tap builds an explicit Intent from the tapped view's own context, so the activity
     * starts from whatever context hosts the row.
     */
    public static void open(View button, Class<?> activity) {
        button.setOnClickListener(v -> v.getContext().startActivity(new Intent(v.getContext(), activity)));
    }

    /**
     * Nothing to bind: the listeners set at creation do not depend on the item, so recycled rows
     * stay correct.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, HomeWifi wifi) {
    }
}
