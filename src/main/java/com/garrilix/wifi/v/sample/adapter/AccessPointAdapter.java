/*
 * Shows a list of AccessPoint items and reports taps through three optional listeners. setData
 * replaces the list, reports each active point to the state listener and redraws all rows. Binding
 * fills the texts from the point; a row tap asks to connect unless that point is already active,
 * while the detail icon reports in every case. A listener left null makes its event do nothing.
 */
package com.garrilix.wifi.v.sample.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garrilix.wifi.R;
import com.garrilix.wifi.v.sample.bean.AccessPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * WiFi列表：每行名称、信号、状态；点击连接，详情按钮打开详情
 */
public class AccessPointAdapter extends RecyclerView.Adapter<AccessPointAdapter.ViewHolder> {

    /**
     * The one callback shape used by all three listeners.
     */
    public interface OnAccessPointListener {
        void onAccessPoint(AccessPoint accessPoint);
    }

    /**
     * setData stores the caller's list itself, so later changes to it show after the next notify.
     */
    public List<AccessPoint> data = new ArrayList<>();
    public OnAccessPointListener connectClickListener;
    public OnAccessPointListener stateChangedListener;
    public OnAccessPointListener detailClickListener;

    public void setOnConnectClickListener(OnAccessPointListener listener) {
        connectClickListener = listener;
    }

    /**
     * Must be set before setData, which reports the active point only at that moment.
     */
    public void setOnStateChangedListener(OnAccessPointListener listener) {
        stateChangedListener = listener;
    }

    public void setOnDetailClickListener(OnAccessPointListener listener) {
        detailClickListener = listener;
    }

    /**
     * The active network, when the list has one, is handed to the state listener for the header.
     */
    public void setData(List<AccessPoint> accessPoints) {
        data = accessPoints;
        // The listener is called once for each active point, in list order.
        for (AccessPoint accessPoint : accessPoints) {
            if (accessPoint.isActive() && stateChangedListener != null) {
                stateChangedListener.onAccessPoint(accessPoint);
            }
        }
        // Redraws every row, since the list as a whole may differ.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_access_point, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Both click listeners are set again on every bind and capture this row's point, so a
        // recycled view never reports its old point.
        AccessPoint accessPoint = data.get(position);
        holder.nameTv.setText(accessPoint.ssid);
        // A signal of -55 shows as "-55dbm".
        holder.signalTv.setText(accessPoint.rssi + "dbm");
        holder.stateTv.setText(accessPoint.getStateText());
        holder.itemView.setOnClickListener(v -> {
            // Tapping the row of the active point does nothing.
            if (!accessPoint.isActive() && connectClickListener != null) {
                connectClickListener.onAccessPoint(accessPoint);
            }
        });
        holder.detailIv.setOnClickListener(v -> {
            // The detail icon reports even for the active point.
            if (detailClickListener != null) {
                detailClickListener.onAccessPoint(accessPoint);
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView nameTv;
        public TextView signalTv;
        public TextView stateTv;
        /**
         * A plain View, so any view type can serve as the detail button.
         */
        public View detailIv;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            nameTv = itemView.findViewById(R.id.nameTv);
            signalTv = itemView.findViewById(R.id.signalTv);
            stateTv = itemView.findViewById(R.id.stateTv);
            detailIv = itemView.findViewById(R.id.detailIv);
        }
    }
}
