/*
 * Binds a detection row: the title always, a status chosen by the bean's end flag, and, once
 * ended, a checklist of the checked items followed by the result text.
 */
package com.garrilix.wifi.detect.view;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.drakeet.multitype.ItemViewBinder;
import com.garrilix.wifi.R;
import com.garrilix.wifi.bean.WifiDetectBean;

/**
 * 检测行：标题，完成后列出检测项和结果
 */
public class WifiDetectBinder extends ItemViewBinder<WifiDetectBean, WifiDetectBinder.ViewHolder> {

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new ViewHolder(inflater.inflate(R.layout.item_wifi_detect, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, WifiDetectBean item) {
        holder.titleTv.setText(item.title);
        holder.statusTv.setText(item.end ? "已完成" : "检测中…");
        if (item.end) {
            // Example: items ["A", "B"] and itemText "C" give "A  ✓\nB  ✓\nC"; the join ticks
            // every item but the last, and the appended "  ✓\n" ticks that one.
            holder.contentTv.setText(TextUtils.join("  ✓\n", item.items) + "  ✓\n" + item.itemText);
        }
        // Visibility is set on every bind because rows are recycled: an unfinished row hides
        // whatever text an earlier finished item left in contentTv.
        holder.contentTv.setVisibility(item.end ? View.VISIBLE : View.GONE);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView titleTv;
        public TextView statusTv;
        public TextView contentTv;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            titleTv = itemView.findViewById(R.id.titleTv);
            statusTv = itemView.findViewById(R.id.statusTv);
            contentTv = itemView.findViewById(R.id.contentTv);
        }
    }
}
