/*
 * Fills the shared item_task row, which TaskRowBinder inflates, for a HomeImageAdTask. It sets the
 * task's title and a fixed action label. Tapping the action opens the task's url and title through
 * X5WebViewActivity.
 */
package com.garrilix.wifi.main.view.binder;

import androidx.annotation.NonNull;

import com.garrilix.wifi.bean.HomeImageAdTask;
import com.garrilix.wifi.web.X5WebViewActivity;

/**
 * 图片广告任务行：打开其页面
 */
public class ImageAdTaskItemBinder extends TaskRowBinder<HomeImageAdTask> {

    @Override
    public void onBindViewHolder(@NonNull TaskBinder.ViewHolder holder, HomeImageAdTask task) {
        holder.titleTv.setText(task.title);
        holder.actionTv.setText("去看看");
        holder.actionTv.setOnClickListener(v -> X5WebViewActivity.open(v.getContext(), task.url, task.title));
    }
}
