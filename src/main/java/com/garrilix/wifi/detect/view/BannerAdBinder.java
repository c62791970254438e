/*
 * Binds a banner row of the detection list: each BannerAdInfo is shown in a BannerAdView, and a
 * tap opens X5WebViewActivity with the banner's address, title, view time and claimed flag packed
 * as extras.
 */
package com.garrilix.wifi.detect.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.drakeet.multitype.ItemViewBinder;
import com.garrilix.wifi.R;
import com.garrilix.wifi.bean.BannerAdInfo;
import com.garrilix.wifi.bean.GoldEvent;
import com.garrilix.wifi.view.BannerAdView;
import com.garrilix.wifi.web.X5WebViewActivity;

/**
 * 检测列表里的横幅行：点击打开网页
 */
public class BannerAdBinder extends ItemViewBinder<BannerAdInfo, BannerAdBinder.ViewHolder> {

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // The root of item_banner_ad must be a BannerAdView, or this cast throws
        // ClassCastException; attachToRoot is false because RecyclerView adds the row itself.
        return new ViewHolder((BannerAdView) inflater.inflate(R.layout.item_banner_ad, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, BannerAdInfo item) {
        holder.bannerAdView.setBannerAdInfo(item);
        // The listener is set again on every bind, so a recycled row opens the item bound last and
        // not the one it showed first.
        holder.bannerAdView.setOnClickListener(v -> {
            Intent intent = new Intent(v.getContext(), X5WebViewActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("Url", item.getUrl());
            bundle.putString("Title", item.getTitle());
            bundle.putString("Task", "H5AD");
            bundle.putInt("ViewTime", item.getViewTime());
            bundle.putBoolean("HasGot", item.isHasGot());
            bundle.putInt("position", GoldEvent.POSITION_WITH_DRAW);
            intent.putExtras(bundle);
            v.getContext().startActivity(intent);
        });
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public BannerAdView bannerAdView;

        public ViewHolder(@NonNull BannerAdView itemView) {
            super(itemView);
            bannerAdView = itemView;
        }
    }
}
