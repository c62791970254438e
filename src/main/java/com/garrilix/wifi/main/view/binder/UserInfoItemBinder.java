/*
 * Binds the user row of a MultiType list: onCreateViewHolder inflates item_me_user_info and the
 * holder looks up its three text views once, then onBindViewHolder fills them from the item's data
 * bean and passes taps on the settings text to the shared TaskListener.
 */
package com.garrilix.wifi.main.view.binder;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.drakeet.multitype.ItemViewBinder;
import com.garrilix.wifi.R;
import com.garrilix.wifi.bean.HomeMeUserInfo;
import com.garrilix.wifi.listener.TaskListener;

/**
 * 我的页面的用户行：昵称（无则用户编号）、金币与设置
 */
public class UserInfoItemBinder extends ItemViewBinder<HomeMeUserInfo, UserInfoItemBinder.ViewHolder> {

    public TaskListener listener;

    public UserInfoItemBinder(TaskListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new ViewHolder(inflater.inflate(R.layout.item_me_user_info, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, HomeMeUserInfo info) {
        HomeMeUserInfo.DataBean data = info.getData();
        // A name that is null or "" falls back to "用户" followed by the id, so a user with id 42
        // and no name shows "用户42".
        holder.nameTv.setText(TextUtils.isEmpty(data.name) ? "用户" + data.id : data.name);
        holder.goldTv.setText("我的金币 " + data.gold);
        // The lambda reads the public listener field at tap time, so a listener swapped in later
        // also takes effect for rows already shown.
        holder.settingTv.setOnClickListener(v -> listener.openUserSetting());
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView nameTv;
        public TextView goldTv;
        public TextView settingTv;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            nameTv = itemView.findViewById(R.id.nameTv);
            goldTv = itemView.findViewById(R.id.goldTv);
            settingTv = itemView.findViewById(R.id.settingTv);
        }
    }
}
