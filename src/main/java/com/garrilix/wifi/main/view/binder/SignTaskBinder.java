/*
 * Fills the item_task row for the daily sign task. The title is fixed and the description comes
 * from sign_hot. The action button is set up from the one day in the list marked as today.
 */
package com.garrilix.wifi.main.view.binder;

import androidx.annotation.NonNull;

import com.garrilix.wifi.bean.HomeMainSignBean;
import com.garrilix.wifi.bean.HomeSignTask;
import com.garrilix.wifi.listener.SignListener;

/**
 * 签到行：今天未签到时可签到
 */
public class SignTaskBinder extends TaskRowBinder<HomeSignTask> {

    public SignListener listener;

    public SignTaskBinder(SignListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull TaskBinder.ViewHolder holder, HomeSignTask task) {
        holder.titleTv.setText("每日签到");
        holder.descTv.setText(task.getSign_hot());
        // Each entry flagged is_today sets up the button. If no entry is flagged, the button is
        // not touched in this bind.
        for (HomeMainSignBean day : task.getList()) {
            if (day.isIs_today()) {
                // is_signed of 0 means not yet signed. Only then is the button enabled and
                // labelled with that day's money. Otherwise it shows as already signed.
                holder.actionTv.setEnabled(day.getIs_signed() == 0);
                holder.actionTv.setText(day.getIs_signed() == 0 ? "签到+" + day.getMoney() : "已签到");
                holder.actionTv.setOnClickListener(v -> listener.onSignInfo(day));
            }
        }
    }
}
