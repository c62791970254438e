/*
 * Binds an AppUseSum to a two-text row with its use count on the left and total time on the right,
 * using PackageItemBinder's holder.
 */
package com.garrilix.wifi.v.sample.view;

import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.drakeet.multitype.ItemViewBinder;
import com.garrilix.wifi.R;
import com.garrilix.wifi.bean.AppUseSum;

/**
 * 总使用次数及时长
 */
public class AppUseSumBinder extends ItemViewBinder<AppUseSum, PackageItemBinder.ViewHolder> {

    @NonNull
    @Override
    public PackageItemBinder.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new PackageItemBinder.ViewHolder(inflater.inflate(R.layout.item_pair, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull PackageItemBinder.ViewHolder holder, AppUseSum item) {
        holder.leftTv.setText("使用次数：" + item.sumNumber + "次");
        // sumTime is in milliseconds; for example, 3,725,000 ms is 3725 s and shows as "1:02:05".
        holder.rightTv.setText("使用时长：" + DateUtils.formatElapsedTime(item.sumTime / 1000));
    }
}
