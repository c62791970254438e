package com.garrilix.wifi.main.view.binder;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.drakeet.multitype.ItemViewBinder;
import com.garrilix.wifi.R;
import com.garrilix.wifi.bean.HomeImageAdTask;
import com.garrilix.wifi.web.X5WebViewActivity;

/**
 * 图片广告任务行：打开其页面
 */
public class ImageAdTaskItemBinder extends ItemViewBinder<HomeImageAdTask, TaskBinder.ViewHolder> {

    @NonNull
    @Override
    public TaskBinder.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new TaskBinder.ViewHolder(inflater.inflate(R.layout.item_task, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull TaskBinder.ViewHolder holder, HomeImageAdTask task) {
        holder.titleTv.setText(task.title);
        holder.actionTv.setText("去看看");
        holder.actionTv.setOnClickListener(v -> X5WebViewActivity.open(v.getContext(), task.url, task.title));
    }
}
