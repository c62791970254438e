package com.garrilix.wifi.main.presenter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.garrilix.wifi.bean.MainHeaderTaskBean;
import com.garrilix.wifi.listener.RequestListener;
import com.garrilix.wifi.listener.ResultListener;
import com.garrilix.wifi.listener.TaskListener;
import com.garrilix.wifi.main.model.AgreementConfig;
import com.garrilix.wifi.main.model.HomeModel;
import com.garrilix.wifi.main.model.ReportModel;
import com.garrilix.wifi.main.model.TaskModel;
import com.garrilix.wifi.main.view.HomeMainView;
import com.garrilix.wifi.utils.AppUtils;
import com.garrilix.wifi.utils.LogUtils;
import com.garrilix.wifi.utils.SpUtils;

import java.util.List;

/**
 * Presenter for the home "me" screen; it owns the view and models and is the RequestListener for
 * the user-info fetch.
 */
public class HomeMePresenter implements RequestListener {
    public Context context;
    public HomeMainView view;
    public HomeModel homeModel;
    public ReportModel reportModel;
    public boolean isRefreshing;
    public int defaultRequestType = 2;
    public AgreementConfig userInfoModel;

    public HomeMePresenter(Context context, ResultListener resultListener, TaskListener taskListener) {
        this.context = context;
        view = new HomeMainView(context, this, taskListener);
        homeModel = new HomeModel(this);
        // The TaskModel is only constructed with this presenter; no reference to it is kept.
        new TaskModel(this);
        reportModel = new ReportModel(resultListener);
    }


    public void report(String imgUrl) {
        String token = SpUtils.getString("sid", context);
        if (reportModel != null && !TextUtils.isEmpty(token)) {
            reportModel.sendReport(token, imgUrl);
        }
    }


    public void onListResult(List<Object> list, int code) {
        // The flag is cleared before the view check, so a later refresh can run even when there is
        // no view.
        isRefreshing = false;
        if (view == null) {
            return;
        }
        view.showList(list);
    }


    public void refresh(int requestType) {
        // While a load is in flight further refreshes are dropped; only onListResult and
        // onLoadFailed clear isRefreshing.
        if (context != null && !isRefreshing) {
            isRefreshing = true;
            LogUtils.logD("HomeMainPresenter", "onRefresh  requestType = " + requestType);
            String token = SpUtils.getString("sid", context);
            // With no stored "sid" token the home list is not loaded; the user info is fetched
            // instead.
            if (!TextUtils.isEmpty(token)) {
                homeModel.loadHome(token, "home", requestType, defaultRequestType);
            } else {
                loadUser();
            }
        }

    }

    public void onLoadFailed(String msg, int code) {
        isRefreshing = false;
        if (view == null) {
            return;
        }
        view.onLoadError(msg);
    }


    public final void loadUser() {
        // Does nothing when not logged in; the AgreementConfig is created once and reused.
        if (AppUtils.isLoggedIn()) {
            if (userInfoModel == null) {
                userInfoModel = new AgreementConfig(this);
            }
            String token = SpUtils.getString("sid", context);
            userInfoModel.fetchUserInfo(token);
        }
    }

    @Override
    public void onSuccess( int type, String msg) {
        // Skips the reload when the context is gone or the Activity is finishing or destroyed.
        if (isContextInvalid()) return;
        LogUtils.logD("HomeMainPresenter", "onSuccess  msg = " + msg);
        // Reloads with request type 2, the same value as defaultRequestType.
        refresh(2);


    }

    @Override
    public void onError(String errMsg) {
        LogUtils.logD("HomeMainPresenter", "onSuccess  errMsg = " + errMsg);
    }

    public void showHeaderTasks(List<MainHeaderTaskBean> tasks, String type) {
        if (view == null) {
            return;
        }
        view.onTaskListLoaded(tasks);
    }

    /**
     * Any non-Activity context counts as valid; only null or a finishing or destroyed Activity is
     * invalid.
     */
    public final boolean isContextInvalid() {
        if (context == null) {
            return true;
        }
        if (context instanceof Activity) {
            return ((Activity) context).isFinishing() || ((Activity) context).isDestroyed();
        }
        return false;
    }


}
