/*
 * Drives the home main screen: a refresh loads the home list with the stored sid, or first signs
 * the device in when no sid is kept, and the rows go to the view. When the first row is the user
 * info, its flow parameters go to the bound PollingService, but only once both the service and
 * that row are present. Each reward action posts through a new HomeRewardVideoModel and hands the
 * credited gold to the ResultListener. onCreate binds the service, and onDestroy unbinds it.
 */
package com.garrilix.wifi.main.presenter;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.View;

import com.garrilix.wifi.bean.HomeMainAppTaskInfo;
import com.garrilix.wifi.bean.HomeMainSignBean;
import com.garrilix.wifi.bean.HomeMainUserInfo;
import com.garrilix.wifi.bean.MainHeaderTaskBean;
import com.garrilix.wifi.bean.RewardVideoBean;
import com.garrilix.wifi.listener.RequestListener;
import com.garrilix.wifi.listener.ResultListener;
import com.garrilix.wifi.listener.TaskListener;
import com.garrilix.wifi.main.model.AgreementConfig;
import com.garrilix.wifi.main.model.HomeModel;
import com.garrilix.wifi.main.model.HomeRewardVideoModel;
import com.garrilix.wifi.main.model.ReportModel;
import com.garrilix.wifi.main.model.TaskModel;
import com.garrilix.wifi.main.service.PollingService;
import com.garrilix.wifi.main.view.HomeMainView;
import com.garrilix.wifi.utils.AppUtils;
import com.garrilix.wifi.utils.CountTracker;
import com.garrilix.wifi.utils.LogUtils;
import com.garrilix.wifi.utils.PreferenceUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * Presenter for the home main screen; it owns the view and models and is the RequestListener for
 * the user-info fetch. It binds PollingService, which counts the flow gold with the user's
 * parameters, and sends the rewards to the server.
 */
public class HomeMainPresenter implements RequestListener<Object> {
    public Context context;
    public HomeMainView view;
    public HomeModel homeModel;
    public TaskModel taskModel;
    public ReportModel reportModel;
    /**
     * True from the start of a refresh until its list result, its failure or the sign-in answer
     * arrives.
     */
    public boolean isRefreshing;
    /**
     * Passed to loadHome as its last argument, and also used as the code of a failed sign-in.
     */
    public int defaultRequestType = 2;
    public AgreementConfig userInfoModel;
    public ResultListener resultListener;
    public RequestListener<Long> listener;
    public PollingService pollingService;
    public ServiceConnection serviceConnection;
    /**
     * Null until a list arrives whose first row is the user info, so syncFlowData does nothing
     * before then.
     */
    public HomeMainUserInfo userInfo;
    public boolean usageAccessOpen;

    public HomeMainPresenter(Context context, ResultListener resultListener, TaskListener taskListener) {
        this.context = context;
        view = new HomeMainView(context, this, taskListener);
        homeModel = new HomeModel(this);
        // The TaskModel loads the header tasks for this presenter; it is kept to be stopped in
        // onDestroy.
        taskModel = new TaskModel(this);
        reportModel = new ReportModel(resultListener);
        this.resultListener = resultListener;
    }

    public void setListener(RequestListener<Long> listener) {
        this.listener = listener;
    }

    public void onCreate(Bundle savedInstanceState) {
        view.init(savedInstanceState);
        // Kept in a field so that onDestroy unbinds this same connection.
        serviceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                pollingService = ((PollingService.LocalBinder) service).getService();
                syncFlowData();
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                // With the field cleared, syncFlowData and receiveFlowReward skip the service
                // until it connects again.
                pollingService = null;
            }
        };
        // BIND_AUTO_CREATE starts the service if it is not running, and it stays bound until
        // onDestroy.
        context.bindService(new Intent(context, PollingService.class), serviceConnection, Context.BIND_AUTO_CREATE);
    }

    public View getContentView() {
        return view.getRootView();
    }

    /**
     * Needs both the bound service and the loaded user data; whichever comes last hands the flow
     * parameters on.
     */
    public final void syncFlowData() {
        if (pollingService != null && userInfo != null) {
            // Hands the max gold, the seconds and the kb from the user data, in that order.
            pollingService.setFlowData(userInfo.getData().flow_max_gold, userInfo.getData().flow_second, userInfo.getData().flow_kb);
        }
    }

    public void setUsageAccessOpen(boolean usageAccessOpen) {
        this.usageAccessOpen = usageAccessOpen;
    }

    public void onUsagePermissionClick() {
        CountTracker.getInstance().track(context, "count_click_syqx");
    }

    public void refreshTasks(int requestType) {
        refresh(requestType);
    }

    public void receiveSignReward(HomeMainSignBean bean) {
        // Each reward gets its own model and listener, so requests in flight share no state. The
        // model saves the new total before onLoadDataSuccess runs, and a refused reward is only
        // logged by Reward.
        new HomeRewardVideoModel(new HomeRewardVideoModel.Reward() {
            @Override
            public void onLoadDataSuccess(RewardVideoBean data, int totalPage) {
                // data.last tells the page that this was the last sign day of the week.
                resultListener.onShowGold(String.valueOf(data.gold), data.last);
            }
        }).receiveSign(PreferenceUtils.getString("sid", context), bean.getDay());
    }

    /**
     * The flow gold credited, the count restarts.
     */
    public void receiveFlowReward(String gold) {
        new HomeRewardVideoModel(new HomeRewardVideoModel.Reward() {
            @Override
            public void onLoadDataSuccess(RewardVideoBean data, int totalPage) {
                // If the service is not bound, the count is not reset.
                if (pollingService != null) {
                    pollingService.resetFlowGold();
                }
                resultListener.onTaskGold(data.gold);
            }
        }).receiveFlow(PreferenceUtils.getString("sid", context), gold);
    }

    public void receiveAppTaskReward(HomeMainAppTaskInfo task) {
        new HomeRewardVideoModel(new HomeRewardVideoModel.Reward() {
            @Override
            public void onLoadDataSuccess(RewardVideoBean data, int totalPage) {
                resultListener.onTaskGold(data.gold);
            }
        }).receiveAppTask(PreferenceUtils.getString("sid", context), task.getmPackageName());
    }

    public void receiveAdGold(String adGoldId) {
        new HomeRewardVideoModel(new HomeRewardVideoModel.Reward() {
            @Override
            public void onLoadDataSuccess(RewardVideoBean data, int totalPage) {
                resultListener.onAdGold(data.gold, adGoldId);
            }
        }).receiveGold(PreferenceUtils.getString("sid", context), "ad", adGoldId, "");
    }

    public void onVisible() {
    }

    public void onInvisible() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
        view.onDestroy();
        // The task model is taken off the EventBus so it gets no more events after the screen is
        // gone.
        EventBus.getDefault().unregister(taskModel);
        context.unbindService(serviceConnection);
        pollingService = null;
    }


    public void report(String imgUrl) {
        String token = PreferenceUtils.getString("sid", context);
        // Nothing is reported before the device has a sid.
        if (reportModel != null && !TextUtils.isEmpty(token)) {
            reportModel.sendReport(token, imgUrl);
        }
    }


    public void onListResult(List<Object> list, int code) {
        // Cleared before the view check, so a later refresh is not blocked even when there is no
        // view.
        isRefreshing = false;
        if (view == null) {
            return;
        }
        view.showItems(list);
        // Only the first row is checked. An empty list or another first row leaves the earlier
        // userInfo in place.
        if (!list.isEmpty() && list.get(0) instanceof HomeMainUserInfo) {
            userInfo = (HomeMainUserInfo) list.get(0);
            syncFlowData();
        }
        // The row count goes out as a long, so 5 rows give 5L, and code is the request type that
        // the answer carries.
        listener.onRequestSuccess((long) list.size(), code);
    }


    public void refresh(int requestType) {
        // While a load is in flight further refreshes are dropped; the answer of the load or of
        // the sign-in clears isRefreshing.
        if (context != null && !isRefreshing) {
            isRefreshing = true;
            LogUtils.logD("HomeMainPresenter", "onRefresh  requestType = " + requestType);
            String token = PreferenceUtils.getString("sid", context);
            if (!TextUtils.isEmpty(token)) {
                homeModel.loadHome(token, "home", requestType, defaultRequestType);
            } else {
                // With no sid, the device signs in first. onSuccess then refreshes again with type
                // 2, this time with the stored sid.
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
        listener.onRequestFail(msg);
    }


    public final void loadUser() {
        // The user info is fetched only when AppUtils.isLoggedIn() holds. The AgreementConfig is
        // made once and then reused.
        if (AppUtils.isLoggedIn()) {
            if (userInfoModel == null) {
                userInfoModel = new AgreementConfig(this);
            }
            String token = PreferenceUtils.getString("sid", context);
            userInfoModel.fetchUserInfo(token);
        }
    }

    @Override
    public void onSuccess( int type, String msg) {
        // Cleared before refresh(2), which would otherwise drop the call as already in flight.
        isRefreshing = false;
        // A finishing or destroyed activity gets no reload.
        if (isContextInvalid()) return;
        LogUtils.logD("HomeMainPresenter", "onSuccess  msg = " + msg);
        refresh(2);


    }

    @Override
    public void onError(String errMsg) {
        LogUtils.logD("HomeMainPresenter", "onSuccess  errMsg = " + errMsg);
        // A failed sign-in is handled like a failed load of type 2: the flag is cleared, the view
        // shows msg and the listener is told.
        onLoadFailed(errMsg, defaultRequestType);
    }

    public void showHeaderTasks(List<MainHeaderTaskBean> tasks, String type) {
        if (view == null) {
            return;
        }
        view.onTaskListLoaded(tasks);
    }

    public final boolean isContextInvalid() {
        if (context == null) {
            return true;
        }
        // A context that is not an Activity counts as invalid only when it is null.
        if (context instanceof Activity) {
            return ((Activity) context).isFinishing() || ((Activity) context).isDestroyed();
        }
        return false;
    }


}
