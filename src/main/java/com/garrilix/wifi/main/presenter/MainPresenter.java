/*
 * Runs the charging page. The constructor builds a BatteryChangeNewView and a HomeModel, and both
 * report back to this presenter. The page's "power" list is loaded with the stored sid. If there
 * is no sid yet, AgreementConfig fetches the user info first, and its onSuccess calls loadData
 * again. List results go to the view, which then starts its countdown. Signing, video and
 * power-gold requests each go through a new HomeRewardVideoModel keyed by the same sid. The sign
 * and video requests reload the list when they succeed.
 */
package com.garrilix.wifi.main.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.garrilix.wifi.bean.HomeMainSignBean;
import com.garrilix.wifi.bean.PowerUpRewardBean;
import com.garrilix.wifi.bean.RewardVideoBean;
import com.garrilix.wifi.bean.SignRewardBean;
import com.garrilix.wifi.listener.GoldListener;
import com.garrilix.wifi.listener.RequestListener;
import com.garrilix.wifi.main.model.AgreementConfig;
import com.garrilix.wifi.main.model.HomeModel;
import com.garrilix.wifi.main.model.HomeRewardVideoModel;
import com.garrilix.wifi.main.view.BatteryChangeNewView;
import com.garrilix.wifi.utils.PreferenceUtils;

import java.util.List;

/**
 * The charging page's presenter: its list ("power") and its rewards from the server.
 */
public class MainPresenter implements RequestListener<Object> {

    public Context context;
    public BatteryChangeNewView view;
    public HomeModel homeModel;

    public MainPresenter(Context context, GoldListener listener) {
        this.context = context;
        view = new BatteryChangeNewView(context, this, listener);
        homeModel = new HomeModel(this);
    }

    /**
     * Reads the sid from preferences on every call, so a value stored after a sign-in is seen by
     * the next call.
     */
    public final String sid() {
        return PreferenceUtils.getString("sid", context);
    }

    /**
     * With no sid yet the device signs in first; the list loads once it is signed in.
     */
    public void loadData(int requestType) {
        if (TextUtils.isEmpty(sid())) {
            // An empty sid is passed on here; this branch runs only when no sid is stored.
            new AgreementConfig(this).fetchUserInfo(sid());
        } else {
            // The page key is "power", and 2 is passed as the default request type.
            homeModel.loadHome(sid(), "power", requestType, 2);
        }
    }

    @Override
    public void onSuccess(int code, String msg) {
        // Called after the sign-in answers. loadData reads the sid again, so once it is stored the
        // list branch runs.
        loadData(2);
    }

    @Override
    public void onError(String errMsg) {
        // The error is sent through onLoadFailed with code 2. onLoadFailed ignores the code and
        // shows only the message.
        onLoadFailed(errMsg, 2);
    }

    @Override
    public void onListResult(List<Object> list, int code) {
        view.onDataLoaded(list);
        // Runs after the list is handed to the view, so the countdown starts only once data has
        // loaded. It does not start on failure.
        view.startCountdown();
    }

    @Override
    public void onLoadFailed(String msg, int code) {
        view.onLoadError(msg);
    }

    public void submitSign(HomeMainSignBean bean) {
        // Only onLoadDataSuccess is overridden, so this presenter does nothing when the request
        // fails.
        new HomeRewardVideoModel(new HomeRewardVideoModel.Reward() {
            @Override
            public void onLoadDataSuccess(RewardVideoBean data, int totalPage) {
                // The server's gold value is copied into a SignRewardBean for the view. After
                // that, the list is reloaded with type 2 so the sign row shows its new state.
                SignRewardBean reward = new SignRewardBean();
                reward.gold = data.gold;
                view.onSignSuccess(reward);
                loadData(2);
            }
        }).receiveSign(sid(), bean.getDay());
    }

    public void submitVideo(String videoInfo) {
        new HomeRewardVideoModel(new HomeRewardVideoModel.Reward() {
            @Override
            public void onLoadDataSuccess(RewardVideoBean data, int totalPage) {
                // No reward is shown for a video. A successful submit only reloads the list.
                loadData(2);
            }
        }).submitTask(sid(), videoInfo);
    }

    /**
     * Collects the power gold counted so far.
     */
    public void collectPowerGold(String gold) {
        new HomeRewardVideoModel(new HomeRewardVideoModel.Reward() {
            @Override
            public void onLoadDataSuccess(RewardVideoBean data, int totalPage) {
                PowerUpRewardBean reward = new PowerUpRewardBean();
                reward.gold = data.gold;
                // Unlike the sign and video requests, this one shows the reward without reloading
                // the list.
                view.onPowerUpSuccess(reward);
            }
        }).receivePower(sid(), gold);
    }
}
