/*
 * Fills the item_task row for a HomeImageTask. It sets the title and a fixed action label. Tapping
 * the action hands the task's url and title to X5WebViewActivity.open.
 */
package com.garrilix.wifi.main.view.binder;

import androidx.annotation.NonNull;

import com.garrilix.wifi.bean.HomeImageTask;
import com.garrilix.wifi.web.X5WebViewActivity;

/**
 * 图片任务行：打开其页面
 */
public class ImageTaskBinder extends TaskRowBinder<HomeImageTask> {

    @Override
    public void onBindViewHolder(@NonNull TaskBinder.ViewHolder holder, HomeImageTask task) {
        holder.titleTv.setText(task.title);
        holder.actionTv.setText("去看看");
        holder.actionTv.setOnClickListener(v -> X5WebViewActivity.open(v.getContext(), task.url, task.title));
    }
}
