/*
 * Binds server task rows into item_task. The action label is chosen in a fixed order: done, then a
 * countdown in seconds, then a video or claim label. A tap goes through onTaskClick. App tasks
 * check usage access, video tasks go to the listener, and countdown tasks and the rest post
 * EventBus events.
 */
package com.garrilix.wifi.main.view.binder;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garrilix.wifi.R;
import com.garrilix.wifi.bean.GoldEvent;
import com.garrilix.wifi.bean.HomeMainAppTaskInfo;
import com.garrilix.wifi.bean.HomeTask;
import com.garrilix.wifi.bean.ShowCountDownDialogEvent;
import com.garrilix.wifi.listener.TaskListener;
import com.garrilix.wifi.utils.UsageStatsUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * 任务行：使用应用的任务先要使用情况访问权限，视频任务交给页面播放，倒计时未完的弹出倒计时，
 * 其余在position处领取金币
 */
public class TaskBinder extends TaskRowBinder<HomeTask.DataBean.ListBean> {

    public TaskListener listener;
    /**
     * Fixed when the binder is built, so every row this instance binds sends the same position in
     * its GoldEvent.
     */
    public int position;

    public TaskBinder(TaskListener listener, int position) {
        this.listener = listener;
        this.position = position;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, HomeTask.DataBean.ListBean task) {
        holder.titleTv.setText(task.title);
        holder.descTv.setText(task.desc + "  +" + task.gold + "金币");
        // A done task's button is disabled, so its click listener does not fire even though one is
        // still set.
        holder.actionTv.setEnabled(!task.done);
        if (task.done) {
            holder.actionTv.setText("已完成");
        } else if (task.countdown > 0) {
            // A positive countdown takes priority over the type, so a video task with 30 left
            // shows "30秒".
            holder.actionTv.setText(task.countdown + "秒");
        } else {
            holder.actionTv.setText("video".equals(task.type) ? "看视频" : "领取");
        }
        holder.actionTv.setOnClickListener(v -> onTaskClick(v, task));
    }

    /**
     * The type is checked before the countdown. An "app" or "video" task with a positive countdown
     * still takes its type's path.
     */
    public final void onTaskClick(View v, HomeTask.DataBean.ListBean task) {
        if ("app".equals(task.type)) {
            HomeMainAppTaskInfo info = new HomeMainAppTaskInfo();
            info.mPackageName = task.pkg;
            // Checked when tapped, so access granted after the row was bound still counts. Without
            // access, the listener opens the app task instead of claiming.
            if (UsageStatsUtils.isUsageAccessGranted(v.getContext())) {
                listener.onAppTaskReward(info);
            } else {
                listener.onOpenAppTask(info);
            }
        } else if ("video".equals(task.type)) {
            listener.onVideoReady(task.id);
        } else if (task.countdown > 0) {
            // Seconds become milliseconds in a long (30 becomes 30000L), so large counts do not
            // overflow int.
            EventBus.getDefault().post(new ShowCountDownDialogEvent(true, task.countdown * 1000L, task.action));
        } else {
            // The claim carries the task's action, this binder's position and the task id.
            EventBus.getDefault().post(new GoldEvent(true, task.action, position, task.id));
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView titleTv;
        public TextView descTv;
        public TextView actionTv;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            titleTv = itemView.findViewById(R.id.titleTv);
            descTv = itemView.findViewById(R.id.descTv);
            actionTv = itemView.findViewById(R.id.actionTv);
        }
    }
}
