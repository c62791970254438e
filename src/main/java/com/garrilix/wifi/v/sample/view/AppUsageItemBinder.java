/*
 * Binds one app usage record to a two-text row, with its start time of day on the left and its
 * length on the right, reusing PackageItemBinder's holder and the item_pair layout.
 */
package com.garrilix.wifi.v.sample.view;

import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.drakeet.multitype.ItemViewBinder;
import com.garrilix.wifi.R;
import com.garrilix.wifi.used.time.AppUsageItem;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 一次使用：开始时间与时长
 */
public class AppUsageItemBinder extends ItemViewBinder<AppUsageItem, PackageItemBinder.ViewHolder> {

    @NonNull
    @Override
    public PackageItemBinder.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new PackageItemBinder.ViewHolder(inflater.inflate(R.layout.item_pair, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull PackageItemBinder.ViewHolder holder, AppUsageItem item) {
        // A new formatter is built on each bind; for example, a start at 9:05:03 shows "09:05:03".
        holder.leftTv.setText(new SimpleDateFormat("HH:mm:ss", Locale.CHINA).format(new Date(item.startTime)));
        // Divides milliseconds to seconds for formatElapsedTime; for example, 125000 ms becomes
        // 125 s and shows "02:05".
        holder.rightTv.setText(DateUtils.formatElapsedTime(item.getDuration() / 1000));
    }
}
