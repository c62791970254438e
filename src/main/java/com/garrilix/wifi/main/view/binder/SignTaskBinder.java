package com.garrilix.wifi.main.view.binder;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.drakeet.multitype.ItemViewBinder;
import com.garrilix.wifi.R;
import com.garrilix.wifi.bean.HomeMainSignBean;
import com.garrilix.wifi.bean.HomeSignTask;
import com.garrilix.wifi.listener.SignListener;

/**
 * 签到行：今天未签到时可签到
 */
public class SignTaskBinder extends ItemViewBinder<HomeSignTask, TaskBinder.ViewHolder> {

    public SignListener listener;

    public SignTaskBinder(SignListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public TaskBinder.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new TaskBinder.ViewHolder(inflater.inflate(R.layout.item_task, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull TaskBinder.ViewHolder holder, HomeSignTask task) {
        holder.titleTv.setText("每日签到");
        holder.descTv.setText(task.getSign_hot());
        for (HomeMainSignBean day : task.getList()) {
            if (day.isIs_today()) {
                holder.actionTv.setEnabled(day.getIs_signed() == 0);
                holder.actionTv.setText(day.getIs_signed() == 0 ? "签到+" + day.getMoney() : "已签到");
                holder.actionTv.setOnClickListener(v -> listener.onSignInfo(day));
            }
        }
    }
}
