/*
 * Binds the home page header from one HomeMainUserInfo item. It shows the gold, the flow gold
 * against its cap, and the net speed. The reward, sign, float-window and header-task clicks are
 * sent to the TaskListener given to the constructor. The help click is posted on the default
 * EventBus instead. Header tasks are rebuilt from scratch on every bind.
 */
package com.garrilix.wifi.main.view.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.drakeet.multitype.ItemViewBinder;
import com.garrilix.wifi.R;
import com.garrilix.wifi.bean.HelpEvent;
import com.garrilix.wifi.bean.HomeMainUserInfo;
import com.garrilix.wifi.bean.MainHeaderTaskBean;
import com.garrilix.wifi.listener.TaskListener;

import org.greenrobot.eventbus.EventBus;

/**
 * 主页面头部：金币、流量金币与网速、签到、悬浮窗、帮助，以及头部的视频任务
 */
public class MainUserInfoBinder extends ItemViewBinder<HomeMainUserInfo, MainUserInfoBinder.ViewHolder> {

    /**
     * Takes every click from this header except help. It is shared by every row this binder binds.
     */
    public TaskListener listener;

    public MainUserInfoBinder(TaskListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new ViewHolder(inflater.inflate(R.layout.item_main_user_info, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, HomeMainUserInfo info) {
        holder.goldTv.setText("我的金币 " + info.getData().getGold());
        // Both counts are cast to int, which drops any fraction: a count of 12.7 with a cap of 50
        // shows as 12/50. The "full" suffix is added only when flowFull is set.
        holder.flowGoldTv.setText("流量金币 " + (int) info.flowGoldCount + "/" + (int) info.getData().flow_max_gold
                + (info.flowFull ? "（已满）" : ""));
        // The speed is divided by 1024 so that it shows in KB/s.
        holder.speedTv.setText("网速 " + info.netSpeed / 1024 + "KB/s");
        // The count is read when the tap happens, not when the row is bound. The fraction is
        // dropped, so 37.9 is sent as "37".
        holder.flowRewardTv.setOnClickListener(v -> listener.onFlowReward(String.valueOf((int) info.flowGoldCount)));
        holder.signTv.setOnClickListener(v -> listener.showSignDialog(info.sign_task));
        holder.floatTv.setOnClickListener(v -> listener.onRequestFloatWindow());
        // Help goes through EventBus rather than the listener. Subscribers to HelpEvent decide
        // what code 2 opens.
        holder.helpTv.setOnClickListener(v -> EventBus.getDefault().post(new HelpEvent(2)));
        // Holders are recycled, so the old task views must be removed. Without this, every bind
        // would add the header tasks again.
        holder.headerTasksLay.removeAllViews();
        // A null task list leaves the header with no task views.
        if (info.taskBeanList != null) {
            for (MainHeaderTaskBean task : info.taskBeanList) {
                TextView taskView = (TextView) LayoutInflater.from(holder.itemView.getContext())
                        .inflate(R.layout.item_header_task, holder.headerTasksLay, false);
                taskView.setText(task.title + (task.done ? " 已完成" : " +" + task.gold));
                // A done task's view is disabled, so tapping it does not reach its click listener.
                taskView.setEnabled(!task.done);
                // Every header task is routed to onVideoReady with its id, whatever its type.
                taskView.setOnClickListener(v -> listener.onVideoReady(task.id));
                holder.headerTasksLay.addView(taskView);
            }
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView goldTv;
        public TextView flowGoldTv;
        public TextView speedTv;
        public TextView flowRewardTv;
        public TextView signTv;
        public TextView floatTv;
        public TextView helpTv;
        public LinearLayout headerTasksLay;

        /**
         * Each view is looked up once per holder, so binding does no findViewById calls.
         */
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            goldTv = itemView.findViewById(R.id.goldTv);
            flowGoldTv = itemView.findViewById(R.id.flowGoldTv);
            speedTv = itemView.findViewById(R.id.speedTv);
            flowRewardTv = itemView.findViewById(R.id.flowRewardTv);
            signTv = itemView.findViewById(R.id.signTv);
            floatTv = itemView.findViewById(R.id.floatTv);
            helpTv = itemView.findViewById(R.id.helpTv);
            headerTasksLay = itemView.findViewById(R.id.headerTasksLay);
        }
    }
}
