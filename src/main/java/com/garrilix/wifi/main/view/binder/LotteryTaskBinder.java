/*
 * Fills the item_task row for a HomeLotteryTask. It sets the title and a lottery action label.
 * Tapping the action hands the task's url and title to X5WebViewActivity.open.
 */
package com.garrilix.wifi.main.view.binder;

import androidx.annotation.NonNull;

import com.garrilix.wifi.bean.HomeLotteryTask;
import com.garrilix.wifi.web.X5WebViewActivity;

/**
 * 抽奖行：打开抽奖页
 */
public class LotteryTaskBinder extends TaskRowBinder<HomeLotteryTask> {

    @Override
    public void onBindViewHolder(@NonNull TaskBinder.ViewHolder holder, HomeLotteryTask task) {
        holder.titleTv.setText(task.title);
        holder.actionTv.setText("去抽奖");
        holder.actionTv.setOnClickListener(v -> X5WebViewActivity.open(v.getContext(), task.url, task.title));
    }
}
