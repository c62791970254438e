/*
 * Binds the charging page header from one HomeMainUserInfo item. It shows the gold, the charging
 * state, and the charge gold against its cap. The collect tap goes to the presenter of the
 * BatteryChangeNewView passed in, and help is posted on the default EventBus. The two
 * NativeAdPresenter fields are kept but not used when binding.
 */
package com.garrilix.wifi.main.view.binder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.drakeet.multitype.ItemViewBinder;
import com.garrilix.wifi.R;
import com.garrilix.wifi.bean.HelpEvent;
import com.garrilix.wifi.bean.HomeMainUserInfo;
import com.garrilix.wifi.main.fragment.BatteryChangeFragment;
import com.garrilix.wifi.main.view.BatteryChangeNewView;
import com.garrilix.wifi.msdk.presenter.NativeAdPresenter;
import com.garrilix.wifi.utils.BatteryUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * 充电页面头部：金币、电池状态、充电金币与领取、帮助；两个广告位（不展示广告）
 */
public class UserInfoBinder extends ItemViewBinder<HomeMainUserInfo, UserInfoBinder.ViewHolder> {

    public Context context;
    public BatteryChangeNewView view;
    public NativeAdPresenter firstAdPresenter;
    public NativeAdPresenter secondAdPresenter;

    public UserInfoBinder(Context context, BatteryChangeNewView view, NativeAdPresenter firstAdPresenter, NativeAdPresenter secondAdPresenter) {
        this.context = context;
        this.view = view;
        this.firstAdPresenter = firstAdPresenter;
        this.secondAdPresenter = secondAdPresenter;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new ViewHolder(inflater.inflate(R.layout.item_user_info, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, HomeMainUserInfo info) {
        holder.goldTv.setText("我的金币 " + info.getData().getGold());
        // A batteryStatus of 1 forces "charging" and 3 forces "not charging". Any other value,
        // such as 0, is decided by BatteryUtils.isCharging with the stored context.
        boolean charging = info.batteryStatus == 1 || (info.batteryStatus != 3 && BatteryUtils.isCharging(context));
        holder.batteryTv.setText(charging ? "充电中" : "未充电");
        // Both numbers are cast to int, so 8.6 of 20 shows as 8/20. The "full" suffix depends only
        // on info.full.
        holder.powerGoldTv.setText("充电金币 " + (int) info.rechargeGoldCount + "/" + (int) info.getData().getRecharge_gold()
                + (info.full ? "（已满）" : ""));
        // The count is read when tapped and its fraction dropped. view.presenter must be set
        // before the first tap.
        holder.powerRewardTv.setOnClickListener(v -> view.presenter.collectPowerGold(String.valueOf((int) info.rechargeGoldCount)));
        // BatteryChangeFragment.HELP_CHARGE tells HelpEvent subscribers which help this is.
        holder.helpTv.setOnClickListener(v -> EventBus.getDefault().post(new HelpEvent(BatteryChangeFragment.HELP_CHARGE)));
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView goldTv;
        public TextView batteryTv;
        public TextView powerGoldTv;
        public TextView powerRewardTv;
        public TextView helpTv;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            goldTv = itemView.findViewById(R.id.goldTv);
            batteryTv = itemView.findViewById(R.id.batteryTv);
            powerGoldTv = itemView.findViewById(R.id.powerGoldTv);
            powerRewardTv = itemView.findViewById(R.id.powerRewardTv);
            helpTv = itemView.findViewById(R.id.helpTv);
        }
    }
}
