/*
 * A gold dialog that asks the server to credit an action as soon as its view is built, then shows
 * either the gold added or the server's error message in the same text view. The caller stores
 * action, taskId, pkgName and refreshPosition through setData before showing it. On dismissal it
 * posts a RefreshHomeEvent carrying refreshPosition, and every registered subscriber matching that
 * position reloads.
 */
package com.garrilix.wifi.dialog.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.garrilix.wifi.bean.RefreshHomeEvent;
import com.garrilix.wifi.bean.RewardVideoBean;
import com.garrilix.wifi.dialog.BaseDialogFragment;
import com.garrilix.wifi.listener.LoadDataListener;
import com.garrilix.wifi.main.model.HomeRewardVideoModel;
import com.garrilix.wifi.utils.PreferenceUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * Collects the gold of an action from the server and shows what was credited; closing it asks
 * the page at refreshPosition to reload.
 */
public class GoldDialogFragment extends BaseDialogFragment implements LoadDataListener<RewardVideoBean> {

    public String action;
    public String taskId;
    public String pkgName;
    public int refreshPosition;

    public static GoldDialogFragment newInstance() {
        return new GoldDialogFragment();
    }

    public void setData(String action, String goldAction, int position, String taskId, String pkgName, int refreshPosition) {
        this.action = action;
        this.taskId = taskId;
        this.pkgName = pkgName;
        this.refreshPosition = refreshPosition;
    }

    public void showDialog(FragmentManager manager, String tag, String action, String sdkType, String goldAction,
                           int position, String taskId, String pkgName, int refreshPosition) {
        setData(action, goldAction, position, taskId, pkgName, refreshPosition);
        // setData runs first because show only commits a transaction; the fields are read later,
        // in onCreateView.
        show(manager, tag);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // super.onCreateView must run before the request so that goldText exists when the answer
        // arrives.
        View root = super.onCreateView(inflater, container, savedInstanceState);
        // The sid is read from the preferences under "sid"; HomeRewardVideoModel saves the
        // returned total before calling back here.
        new HomeRewardVideoModel(this).receiveGold(PreferenceUtils.getString("sid", requireContext()), action, taskId, pkgName);
        return root;
    }

    @Override
    public void onLoadDataSuccess(RewardVideoBean data, int totalPage) {
        showGold(data.gold);
    }

    @Override
    public void onLoadDataFail(String msg, int code) {
        goldText.setText(msg);
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // Posted after super.onDismiss, so showing is already false and the close callback has run
        // before any page reloads.
        EventBus.getDefault().post(new RefreshHomeEvent(true, refreshPosition));
    }
}
