/*
 * Binds a PackageLocal to a row showing the app label and its data as a readable size. When built
 * with openDetail true, the row opens AppUseDetailActivity with that PackageLocal as a Parcelable
 * extra. The public static ViewHolder is shared by the usage binders for the same item_pair row.
 */
package com.garrilix.wifi.v.sample.view;

import android.content.Intent;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.drakeet.multitype.ItemViewBinder;
import com.garrilix.wifi.R;
import com.garrilix.wifi.v.sample.AppUseDetailActivity;
import com.garrilix.wifi.v.sample.bean.PackageLocal;

/**
 * 应用行：名称与流量；openDetail时点击打开它的使用详情
 */
public class PackageItemBinder extends ItemViewBinder<PackageLocal, PackageItemBinder.ViewHolder> {

    /**
     * False with the no-argument constructor, which leaves rows without a click listener.
     */
    public boolean openDetail;

    public PackageItemBinder() {
    }

    public PackageItemBinder(boolean openDetail) {
        this.openDetail = openDetail;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new ViewHolder(inflater.inflate(R.layout.item_pair, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, PackageLocal item) {
        holder.leftTv.setText(item.getAppName());
        // formatFileSize chooses a unit such as kB or MB for the byte count.
        holder.rightTv.setText(Formatter.formatFileSize(holder.itemView.getContext(), item.flow));
        if (openDetail) {
            // Set again on every bind, so a recycled holder's listener refers to the current item.
            holder.itemView.setOnClickListener(v -> {
                Intent intent = new Intent(v.getContext(), AppUseDetailActivity.class);
                // Passed under the key "PackageLocal"; the receiving screen must read the same
                // key.
                intent.putExtra("PackageLocal", item);
                v.getContext().startActivity(intent);
            });
        }
    }

    /**
     * A row of a left and a right text (item_pair); the usage binders use it too.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView leftTv;
        public TextView rightTv;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            leftTv = itemView.findViewById(R.id.leftTv);
            rightTv = itemView.findViewById(R.id.rightTv);
        }
    }
}
