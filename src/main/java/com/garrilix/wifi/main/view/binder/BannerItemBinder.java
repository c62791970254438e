/*
 * Binds HomeBannerInfo items in a MultiType list. The root of item_banner is cast straight to
 * TextView, so that layout's root must be a TextView. A tap passes the banner's url and title to
 * X5WebViewActivity.open.
 */
package com.garrilix.wifi.main.view.binder;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.drakeet.multitype.ItemViewBinder;
import com.garrilix.wifi.R;
import com.garrilix.wifi.bean.HomeBannerInfo;
import com.garrilix.wifi.web.X5WebViewActivity;

/**
 * 横幅行：点击打开其页面
 */
public class BannerItemBinder extends ItemViewBinder<HomeBannerInfo, RecyclerView.ViewHolder> {

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass wraps the row.
        // Passing false leaves attaching the row to RecyclerView.
        return new RecyclerView.ViewHolder(inflater.inflate(R.layout.item_banner, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, HomeBannerInfo banner) {
        ((TextView) holder.itemView).setText(banner.title);
        // The listener is set again on every bind so that a recycled row opens its current banner.
        holder.itemView.setOnClickListener(v -> X5WebViewActivity.open(v.getContext(), banner.url, banner.title));
    }
}
