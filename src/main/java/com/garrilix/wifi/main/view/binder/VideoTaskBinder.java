/*
 * Fills a video task row from its data bean with the title, the gold reward and an action button
 * that stays disabled, with a countdown text, until the remaining time reaches 0.
 */
package com.garrilix.wifi.main.view.binder;

import androidx.annotation.NonNull;

import com.garrilix.wifi.bean.VideoTaskInfo;
import com.garrilix.wifi.listener.TaskListener;

/**
 * 视频任务行：倒计时结束后看视频
 */
public class VideoTaskBinder extends TaskRowBinder<VideoTaskInfo> {

    public TaskListener listener;

    public VideoTaskBinder(TaskListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull TaskBinder.ViewHolder holder, VideoTaskInfo task) {
        VideoTaskInfo.DataBean data = task.getData();
        holder.titleTv.setText(data.title);
        holder.descTv.setText("+" + data.gold + "金币");
        // Enabled only at exactly 0; a remaining time of 15 shows "15秒后可看" with a disabled button.
        holder.actionTv.setEnabled(data.getRemain_time() == 0);
        holder.actionTv.setText(data.getRemain_time() > 0 ? data.getRemain_time() + "秒后可看" : "看视频");
        // A disabled view delivers no clicks, so the id reaches onVideoReady only once the
        // countdown is over.
        holder.actionTv.setOnClickListener(v -> listener.onVideoReady(data.id));
    }
}
