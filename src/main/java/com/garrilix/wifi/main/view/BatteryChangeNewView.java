/*
 * Runs a pull-to-refresh home list for charging rewards, filling it from a presenter and keeping
 * it current from event-bus events, a battery broadcast receiver and a bound polling service.
 * onViewCreated inflates the layout, sets up the multi-type adapter, registers for events and
 * battery broadcasts, binds the service and schedules the first load, whose result comes back
 * through onDataLoaded or onLoadError. When the first list item is a HomeMainUserInfo, it is the
 * header that every event handler changes in place before redrawing position 0. Sign and video
 * rewards are held as pending values, a reward video is shown, and a later continue or close event
 * submits whichever is pending. onDestroy undoes the registrations, timers, service binding and ad
 * presenters.
 */
package com.garrilix.wifi.main.view;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.msdk.adapter.util.WeakHandler;
import com.garrilix.base.PullRefreshLayout;
import com.garrilix.base.XLinearLayoutManager;
import com.garrilix.thread.DelayTask;
import com.garrilix.thread.ThreadHelper;
import com.garrilix.wifi.R;
import com.garrilix.wifi.bean.BatteryChangeEvent;
import com.garrilix.wifi.bean.CloseFullScreenVideoEvent;
import com.garrilix.wifi.bean.FlowExchangeBean;
import com.garrilix.wifi.bean.GoldEvent;
import com.garrilix.wifi.bean.GoldUpdateEvent;
import com.garrilix.wifi.bean.HomeImageTask;
import com.garrilix.wifi.bean.HomeLotteryTask;
import com.garrilix.wifi.bean.HomeMainAppTaskInfo;
import com.garrilix.wifi.bean.HomeMainSignBean;
import com.garrilix.wifi.bean.HomeMainUserDataBean;
import com.garrilix.wifi.bean.HomeMainUserInfo;
import com.garrilix.wifi.bean.HomeMeDivider;
import com.garrilix.wifi.bean.HomeSignTask;
import com.garrilix.wifi.bean.HomeTask;
import com.garrilix.wifi.bean.HomeTaskCategoryTitle;
import com.garrilix.wifi.bean.HomeWifi;
import com.garrilix.wifi.bean.MainHeaderTaskBean;
import com.garrilix.wifi.bean.PowerGoldEvent;
import com.garrilix.wifi.bean.PowerUpRewardBean;
import com.garrilix.wifi.bean.SignRewardBean;
import com.garrilix.wifi.bean.TaskContinueEvent;
import com.garrilix.wifi.bean.VideoTaskInfo;
import com.garrilix.wifi.listener.AdCloseListener;
import com.garrilix.wifi.listener.AdStatusListener;
import com.garrilix.wifi.listener.GoldListener;
import com.garrilix.wifi.listener.ResultListener;
import com.garrilix.wifi.listener.SignListener;
import com.garrilix.wifi.listener.TaskListener;
import com.garrilix.wifi.main.presenter.MainPresenter;
import com.garrilix.wifi.main.receiver.BatteryChangingReceiver;
import com.garrilix.wifi.main.service.PollingService;
import com.garrilix.wifi.main.view.binder.CategoryTitleBinder;
import com.garrilix.wifi.main.view.binder.DividerBinder;
import com.garrilix.wifi.main.view.binder.ImageTaskBinder;
import com.garrilix.wifi.main.view.binder.LotteryTaskBinder;
import com.garrilix.wifi.main.view.binder.SignTaskBinder;
import com.garrilix.wifi.main.view.binder.TaskBinder;
import com.garrilix.wifi.main.view.binder.UserInfoBinder;
import com.garrilix.wifi.main.view.binder.VideoTaskBinder;
import com.garrilix.wifi.main.view.binder.WifiItemBinder;
import com.garrilix.wifi.msdk.presenter.NativeAdPresenter;
import com.garrilix.wifi.msdk.presenter.RewardVideoPresenter;
import com.garrilix.wifi.utils.AppUtils;
import com.garrilix.wifi.utils.GoldUtils;
import com.garrilix.wifi.utils.LogUtils;
import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import com.drakeet.multitype.MultiTypeAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BatteryChangeNewView implements WeakHandler.IHandler, PullRefreshLayout.OnRefreshListener, ResultListener, SignListener, AdStatusListener, AdCloseListener, TaskListener {

    /**
     * Tag passed to every LogUtils call in this class.
     */
    public String logTag = "BatteryChangeNewView";
    /**
     * Used to inflate the layout, register the receiver and bind the service; the ad presenters
     * and the reward video cast it to Activity.
     */
    public final Context context;
    public RelativeLayout rootView;

    /**
     * Null until initRecyclerView runs, which is why most update paths check it before notifying.
     */
    public MultiTypeAdapter adapter;

    /**
     * Created only when the context is an Activity; otherwise both stay null and are handed to
     * UserInfoBinder as null. Both are destroyed in onDestroy.
     */
    public NativeAdPresenter firstAdPresenter;
    public NativeAdPresenter secondAdPresenter;

    public RecyclerView recyclerView;
    public TextView emptyView;
    public ProgressBar loadingBar;
    /**
     * Source of list data: the first load, retry and reload paths pass 2 to loadData, and
     * pull-to-refresh passes 1.
     */
    public MainPresenter presenter;
    /**
     * Receives gold dialogs, ad status, reward gold and flow-exchange messages produced here.
     */
    public GoldListener listener;

    /**
     * serviceConnection is created in onViewCreated; pollingService is set only once the bind
     * completes and is cleared on disconnect or destroy, so every use checks it for null.
     */
    public ServiceConnection serviceConnection;
    public PollingService pollingService;

    /**
     * countdownStarted stops startCountdown from scheduling a second timer while one is running.
     */
    public Timer countdownTimer;
    public boolean countdownStarted = false;
    /**
     * isStartVideoTime plays the same guarding role for the video countdown timer.
     */
    public Timer videoCountdownTimer;
    public boolean isStartVideoTime = false;

    /**
     * Delivers messages to handleMsg through this object; onDestroy drops anything still queued.
     */
    public final WeakHandler handler = new WeakHandler(this);

    /**
     * The one list instance the adapter displays; loads replace its contents instead of the
     * reference, and the timers and event handlers read it on the main thread.
     */
    public List<Object> dataList = new ArrayList<>();
    /**
     * Header captured by the last successful load; used to push recharge values to the service and
     * to replace the header task list.
     */
    public HomeMainUserInfo userInfo;

    public PullRefreshLayout refreshLayout;

    public XLinearLayoutManager layoutManager;

    /**
     * Set when a load fails and cleared by a successful load or by reloadIfNeeded.
     */
    public boolean needReload;

    /**
     * Non-null exactly while the receiver is registered, which makes register and unregister safe
     * to call twice.
     */
    public BatteryChangingReceiver batteryReceiver;

    /**
     * Only stores the collaborators; no views exist until onViewCreated inflates them.
     */
    public BatteryChangeNewView(Context context, MainPresenter presenter, GoldListener listener) {
        this.context = context;
        this.presenter = presenter;
        this.listener = listener;
    }


    /**
     * Requires rootView to be inflated already, so onViewCreated calls it right after inflation.
     * Each model class gets one binder, and binders that are given this object can call back into
     * the listener interfaces it implements.
     */
    public final void initRecyclerView() {
        if (context instanceof Activity) {
            firstAdPresenter = new NativeAdPresenter((Activity) context); //初始化广告位对象
            secondAdPresenter = new NativeAdPresenter((Activity) context); //初始化广告位对象
        }

        //初始化RecyclerView
        adapter = new MultiTypeAdapter();
        adapter.register(HomeMainUserInfo.class, new UserInfoBinder(context, BatteryChangeNewView.this, firstAdPresenter, secondAdPresenter));
        adapter.register(HomeLotteryTask.class, new LotteryTaskBinder());
        adapter.register(HomeSignTask.class, new SignTaskBinder(BatteryChangeNewView.this));
        adapter.register(HomeImageTask.class, new ImageTaskBinder());
        adapter.register(HomeWifi.class, new WifiItemBinder());
        adapter.register(VideoTaskInfo.class, new VideoTaskBinder(BatteryChangeNewView.this));
        adapter.register(HomeTaskCategoryTitle.class, new CategoryTitleBinder());
        // Task rows are tagged with the home power-up task position so their reward events can be
        // told apart from those of other screens.
        adapter.register(HomeTask.DataBean.ListBean.class, new TaskBinder(BatteryChangeNewView.this, GoldEvent.POSITION_HOME_POWER_UP_TASK));
        adapter.register(HomeMeDivider.class, new DividerBinder());

        recyclerView = rootView.findViewById(R.id.recycler_view);
        emptyView = rootView.findViewById(R.id.empty_view);
        loadingBar = rootView.findViewById(R.id.loading_bar);
        refreshLayout = rootView.findViewById(R.id.pull_refresh_layout);

        layoutManager = new XLinearLayoutManager(context);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // With no item animator, the per-second notifyItemChanged calls from the countdown timers
        // rebind rows without a change animation on each tick.
        recyclerView.setItemAnimator(null);
        recyclerView.setAdapter(adapter);
        //重试
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A retry tap is acted on only when AppUtils.isClickAllowed returns true.
                if (AppUtils.isClickAllowed()) {
                    retryLoad();
                }
            }
        });
        // Pull gestures reach onRefresh below.
        refreshLayout.setOnRefreshListener(this);
    }

    public final void showEmptyView() {
        if (emptyView != null) {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    public final void hideEmptyView() {
        if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
        }
    }

    public final void loadData() {
        if (presenter == null) {
            return;
        }
        // Same request code as retryLoad and reloadIfNeeded, which both lead here or repeat it.
        presenter.loadData(2);
    }

    public final void hideLoading() {
        if (loadingBar != null) {
            loadingBar.setVisibility(View.GONE);
        }
    }

    /**
     * Called both after a load and after the service connects, because either can finish first;
     * values are pushed only once both the service and the header data are present.
     */
    public final void syncRechargeInfo() {
        if (pollingService != null && userInfo != null && userInfo.getData() != null) {
            pollingService.setPowerData(userInfo.getData().getRecharge_gold(), userInfo.getData().getRecharge_second());
        }
    }

    /**
     * Hides the loading bar as well as the empty view before asking for data again.
     */
    public void retryLoad() {
        hideLoading();
        hideEmptyView();
        if (presenter == null) {
            return;
        }
        presenter.loadData(2);
    }

    //=====接口回调======

    public void onDataLoaded(List<Object> dataList) {
        // Clears the reload flag and stops the spinner and refresh indicator first, so a later
        // pull-to-refresh can start. An empty result keeps the rows already shown and shows the
        // empty view only when nothing is displayed yet.
        needReload = false;
        //1.隐藏loading
        hideLoading();
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
        if (adapter == null) {
            return;
        }

        //2.展示列表数据
        if (dataList == null || dataList.isEmpty()) {
            if (adapter.getItems().isEmpty()) {
                showEmptyView();
            }
        } else {
            //记录用户的基本信息
            if (dataList.get(0) != null && dataList.get(0) instanceof HomeMainUserInfo) {
                // The header replaces the cached userInfo, and the locally stored reward gold,
                // read from Hawk with a default of 0.0, is put over the server value.
                userInfo = (HomeMainUserInfo) dataList.get(0);
                syncRechargeInfo();
                userInfo.setRechargeGoldCount(Hawk.get("KEY_POWER_REWARD_GOLD", 0D));
                userInfo.setBatteryStatus(1001);
            }

            // Clearing and refilling keeps the same list instance that the timers and event
            // handlers iterate.
            this.dataList.clear();
            this.dataList.addAll(dataList);
            hideEmptyView();
            adapter.setItems(this.dataList);
            adapter.notifyDataSetChanged();

            //开启任务视频倒计时
            for (int i = 1; i < dataList.size(); i++) {
                // The scan starts at 1 because index 0 is the header, and the break means only the
                // first VideoTaskInfo decides. For example, remain_time 5 starts the timer, while
                // remain_time 1 or 0 does not.
                Object model = dataList.get(i);
                if (model instanceof VideoTaskInfo) {
                    VideoTaskInfo videoTaskInfo = (VideoTaskInfo) model;
                    if (videoTaskInfo.getData() != null) {
                        if (videoTaskInfo.getData().getRemain_time() > 1) {
                            startVideoCountdown();
                        }
                    }
                    break;
                }
            }
        }
    }

    public void onLoadError(String msg) {
        LogUtils.d(logTag, msg);
        // Marks the screen for reloadIfNeeded and keeps the rows already shown; the error view
        // appears only when the adapter holds nothing.
        needReload = true;
        hideLoading();
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }

        if (adapter == null) {
            return;
        }

        //展示错误页面
        if (adapter.getItems() == null || adapter.getItems().isEmpty()) {
            showEmptyView();
        } else {
            hideEmptyView();
        }
    }

    @Override
    public void handleMsg(Message msg) {
        if (context == null || handler == null) {
            return;
        }
    }

    public void onViewCreated(Bundle savedInstanceState) {
        if (context == null) {
            return;
        }
        // Registered before the views exist, so the @Subscribe handlers below can run while setup
        // is still under way; every one of them runs on the main thread.
        EventBus.getDefault().register(this);

        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated with no parent; the caller gets it through getRootView and attaches it.
        rootView = (RelativeLayout) inflater.inflate(R.layout.home_net_change_view_new, null);

        initRecyclerView();

        registerBatteryReceiver();

        //绑定轮询服务
        Intent intent = new Intent(context, PollingService.class);
        // Captured so onServiceConnected can log how long the bind took.
        final long startTime = System.currentTimeMillis();
        // Reuses an existing connection, so a second call binds with the same object that
        // onDestroy unbinds.
        if (serviceConnection == null) {
            serviceConnection = new ServiceConnection() {
                @Override
                public void onServiceConnected(ComponentName name, IBinder service) {
                    LogUtils.d(logTag, "service time==" + (System.currentTimeMillis() - startTime));
                    PollingService.LocalBinder binder = (PollingService.LocalBinder) service;
                    pollingService = binder.getService();
                    syncRechargeInfo();
                }

                @Override
                public void onServiceDisconnected(ComponentName name) {
                    pollingService = null;
                }
            };
        }
        // BIND_AUTO_CREATE starts the service if needed; onServiceConnected arrives later on the
        // main thread.
        context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);

        //延迟启动任务
        ThreadHelper.postDelayed(new DelayTask() {
            // Runs 150 ms after setup; AppUtils.prepareAppState is called before the first
            // request.
            @Override
            public void run() {
                //准备好数据后进行页面请求
                AppUtils.prepareAppState();
                loadData();
            }
        }, 150);
    }


    public View getRootView() {
        return rootView;
    }

    public void onStart() {

    }

    public void onResume() {

    }

    public void onPause() {
    }


    /**
     * Reverses onViewCreated: queued handler work, event bus, receiver, both timers, service
     * binding, then the ad presenters.
     */
    public void onDestroy() {
        if (handler != null) {
            // A null token removes all callbacks and messages.
            handler.removeCallbacksAndMessages(null);
        }

        EventBus.getDefault().unregister(this);

        unregisterBatteryReceiver();

        //取消倒计时
        cancelCountdown();

        cancelVideoCountdown();

        if (context != null) {
            context.unbindService(serviceConnection);
            pollingService = null;
        }

        if (firstAdPresenter != null) {
            firstAdPresenter.destroy();
        }

        if (secondAdPresenter != null) {
            secondAdPresenter.destroy();
        }
    }

    /**
     * 充电状态更新
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBatteryChangeEvent(BatteryChangeEvent event) {
        // Acts only when the event reports the battery as changing. Status 3 pauses the service's
        // power tracking and any other status resumes it; the status is then written to the header
        // and row 0 is redrawn.
        if (event == null) {
            return;
        }

        if (event.isBatteryChanging()) {
            //电池状态
            if (event.getStatus() == 3) {
                if (pollingService != null) {
                    pollingService.setPowerActive(false);
                }
            } else {
                if (pollingService != null) {
                    pollingService.setPowerActive(true);
                }
            }

            if (dataList == null || dataList.isEmpty()) {
                return;
            }

            // Only a header at index 0 is updated; other row types are left alone.
            Object model = dataList.get(0);
            if (model instanceof HomeMainUserInfo) {
                HomeMainUserInfo userInfo = (HomeMainUserInfo) model;
                userInfo.setBatteryStatus(event.getStatus());
                if (adapter != null) {
                    adapter.notifyItemChanged(0);
                }
            }
        }
    }

    /**
     * 触发奖励事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onContinueEvent(TaskContinueEvent event) {
        // Reacts only to events for the home power-up position with type 5000, the pair that
        // showVideoAd passes to the reward video. A pending sign wins over a pending video, so
        // each event submits at most one of them.
        if (event != null && event.getPosition() == GoldEvent.POSITION_HOME_POWER_UP && event.getType() == 5000) {
            if (signBean != null) {
                submitSign();
            } else if (!TextUtils.isEmpty(pendingVideoInfo)) {
                submitVideoInfo();
            }
        }
    }


    /**
     * 全屏视频关闭，提交签到或视频
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onContinueEvent(CloseFullScreenVideoEvent event) {
        // Any close event triggers the same pending-submission choice, with sign first and then
        // video.
        if (event != null) {
            if (signBean != null) {
                submitSign();
            } else if (!TextUtils.isEmpty(pendingVideoInfo)) {
                submitVideoInfo();
            }
        }
    }

    /**
     * 金币更新
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGoldUpdateEvent(GoldUpdateEvent event) {
        // The event's contents are ignored; the gold value is re-read from Hawk's KEY_USER_GOLD
        // string (default "0") and parsed by GoldUtils before row 0 is redrawn.
        if (event == null) {
            return;
        }

        if (dataList == null || dataList.isEmpty()) {
            return;
        }

        Object model = dataList.get(0);
        if (model instanceof HomeMainUserInfo) {
            HomeMainUserInfo userInfo = (HomeMainUserInfo) model;
            HomeMainUserDataBean data = userInfo.getData();
            if (data != null) {
                data.setGold(GoldUtils.parseGold(Hawk.get("KEY_USER_GOLD", "0")));
                if (adapter != null) {
                    adapter.notifyItemChanged(0);
                }
            }
        }
    }

    /**
     * 充值金币更新
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRechargeGoldEvent(PowerGoldEvent event) {
        // Copies the event's reward count, added gold and full flag into the header and sets
        // battery status 1001, the same value onDataLoaded sets.
        if (event == null) {
            return;
        }

        if (dataList == null || dataList.isEmpty()) {
            return;
        }

        Object model = dataList.get(0);
        if (model instanceof HomeMainUserInfo) {
            HomeMainUserInfo userInfo = (HomeMainUserInfo) model;
            userInfo.setRechargeGoldCount(event.getPowerRewardGoldCount());
            userInfo.setRechargeAddGold(event.getAddGold());
            userInfo.setBatteryStatus(1001);
            //是否满电
            userInfo.setFull(event.isFull());
            if (adapter != null) {
                adapter.notifyItemChanged(0);
            }
        }
    }

    // 下拉刷新回调
    @Override
    public void onRefresh() {
        if (presenter == null) {
            return;
        }

        // onDataLoaded or onLoadError stops the refresh indicator when the result comes back.
        presenter.loadData(1);
    }

    /**
     * 开启充电页面倒计时
     */
    public void startCountdown() {
        // The first tick runs at once and then every 1100 ms on a timer thread that hands the work
        // to the main thread before touching the list. Each tick lowers by one every task
        // countdown that is above 0 and whose step reward is not taken. A countdown of 3 reaches 0
        // on the third tick, at about 2.2 s.
        if (countdownStarted) {
            return;
        }
        LogUtils.d(logTag, "countdown== startTime");
        countdownStarted = true;
        countdownTimer = new Timer();
        countdownTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                ThreadHelper.runOnMainThread(new DelayTask() {
                    @Override
                    public void run() {
                        if (adapter != null && dataList != null && !dataList.isEmpty()) {
                            for (int i = 0; i < dataList.size(); i++) {
                                Object model = dataList.get(i);
                                if (model != null && model instanceof HomeTask.DataBean.ListBean) {
                                    HomeTask.DataBean.ListBean taskBean = (HomeTask.DataBean.ListBean) model;
                                    int countdown = taskBean.getCountdown();
                                    if (countdown > 0 && !taskBean.isHasGotStepRed()) {
                                        countdown--;
                                        taskBean.setCountdown(countdown);
                                        adapter.notifyItemChanged(i);
                                    }
                                }
                            }
                        }
                    }
                });

            }
        }, 0, 1100);
    }

    /**
     * 重新加载数据
     */
    public void reloadIfNeeded() {
        // Reloads only after a failed load, and clears the flag first so repeated calls don't
        // stack requests.
        if (needReload) {
            needReload = false;
            loadData();
        }
    }

    // 取消倒计时
    public void cancelCountdown() {
        // cancel stops future ticks, and nulling the field lets a later start create a fresh
        // timer.
        if (countdownTimer != null) {
            countdownTimer.cancel();  // 取消所有未执行的任务
            countdownTimer.purge();   // 从定时器工具中移除已取消的任务
            countdownTimer = null;
        }
    }

    public void updateTaskList(List<MainHeaderTaskBean> taskBeanList) {
        // Does nothing when no header has been loaded yet or the list is null; otherwise only row
        // 0 is redrawn.
        if (taskBeanList != null && userInfo != null) {
            userInfo.setTaskBeanList(taskBeanList);
            adapter.notifyItemChanged(0);
        }
    }


    /**
     * 注册充电状态变化广播
     */
    public final void registerBatteryReceiver() {
        // ACTION_BATTERY_CHANGED is a sticky broadcast, so the receiver gets the current battery
        // state right after registration, along with later power connect and disconnect events.
        if (batteryReceiver != null) {
            return;
        }
        if (context != null) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_BATTERY_CHANGED);
            filter.addAction(Intent.ACTION_POWER_CONNECTED);
            filter.addAction(Intent.ACTION_POWER_DISCONNECTED);
            batteryReceiver = new BatteryChangingReceiver();
            context.registerReceiver(batteryReceiver, filter);
        }
    }


    public final void unregisterBatteryReceiver() {
        if (batteryReceiver != null && context != null) {
            // Unregistered only when it was registered here, as the null check on the field shows.
            context.unregisterReceiver(batteryReceiver);
            batteryReceiver = null;
        }
    }

    /**
     * Pending sign data from onSignInfo, submitted after the reward video and then cleared.
     */
    public HomeMainSignBean signBean;

    /**
     * Pending video data from onVideoReady; submitted only when no sign is pending.
     */
    public String pendingVideoInfo;

    public void onSignSuccess(SignRewardBean rewardBean) {
        LogUtils.i(logTag, "signSuccess ShowGoldDialogFragment");
        if (listener != null) {
            // Passing true marks a sign reward, whereas onPowerUpSuccess passes false.
            listener.showGoldDialog(rewardBean.getGold(), true);
        }
    }

    @Override
    public void onAdStatus(String status) {
        if (listener != null) {
            listener.onAdStatus(status);
        }
    }

    @Override
    public void onVideoReady(String videoInfo) {
        // Stored before the ad is shown so that the continue or close event that follows can
        // submit it; the service's power tracking is paused meanwhile.
        this.pendingVideoInfo = videoInfo;
        if (pollingService != null) {
            pollingService.setPowerActive(false);
        }

        showVideoAd();
    }

    /**
     * 激励视频奖励回调
     */
    @Override
    public void onAdReward(final int gold, String msg) {
        // Only the gold amount goes to the listener; the message is only logged.
        if (listener != null) {
            listener.onGoldReward(gold);
        }
        LogUtils.e(logTag, "msg = " + msg + " gold = " + gold);
    }

    @Override
    public void onAdClose() {

    }

    public void onPowerUpSuccess(PowerUpRewardBean bean) {
        LogUtils.i(logTag, "powerUpRewardSuccess ShowGoldDialogFragment");
        if (listener != null) {
            listener.showGoldDialog(bean.getGold(), false);
        }
        // Resets the service's gathered power gold once the reward has been granted.
        if (pollingService != null) {
            pollingService.resetPowerGold();
        }
    }

    @Override
    public void onAdError(String errMsg) {
        LogUtils.e(logTag, "errMsg = " + errMsg);
    }

    @Override
    public void onSignInfo(HomeMainSignBean signBean) {
        // Stored before the video is shown; onContinueEvent submits it once the video finishes.
        this.signBean = signBean;
        showVideoAd();
    }

    @Override
    public void onAppTaskInfo(HomeMainAppTaskInfo taskInfo) {

    }

    /**
     * Returns early when AppUtils.isVideoAvailable is false, which leaves any pending sign or
     * video stored until a later event. The position and 5000 passed here are what onContinueEvent
     * checks for, and the presenter is given no reward listener.
     */
    public final void showVideoAd() {
        LogUtils.e(logTag, "--showVideoAd--\u8c03\u7528\u6fc0\u52b1\u89c6\u9891");
        if (!AppUtils.isVideoAvailable()) {
            return;
        }
        RewardVideoPresenter videoPresenter = RewardVideoPresenter.getInstance((Activity) context);
        videoPresenter.setRewardInfo(GoldEvent.POSITION_HOME_POWER_UP, "", "");
        videoPresenter.setRewardListener(null);
        videoPresenter.showRewardVideo(5000, (Activity) context);
    }

    /**
     * 提交签到
     */
    public final void submitSign() {
        if (presenter != null) {
            // Cleared after submitting, so the next continue event moves on to a pending video.
            // Nothing changes when presenter is null.
            presenter.submitSign(signBean);
            signBean = null;
        }
    }

    /**
     * 提交视频
     */
    public final void submitVideoInfo() {
        if (presenter != null) {
            // Cleared after submitting so the same video data is not sent twice.
            presenter.submitVideo(pendingVideoInfo);
            pendingVideoInfo = null;
        }
    }

    // 取消倒计时
    public void cancelVideoCountdown() {
        // Nulling the field lets a later start create a fresh timer.
        if (videoCountdownTimer != null) {
            videoCountdownTimer.cancel();  // 取消所有未执行的任务
            videoCountdownTimer.purge();   // 从定时器工具中移除已取消的任务
            videoCountdownTimer = null;
        }
    }

    /**
     * 开启任务页面倒计时
     */
    public void startVideoCountdown() {
        // Uses the same 1100 ms schedule and main-thread hand-off as startCountdown, but lowers
        // remain_time on every VideoTaskInfo row. The timer keeps ticking after the values reach 0
        // and logs each tick until cancelVideoCountdown runs.
        LogUtils.d(logTag, "countdown== isStartVideoTime = " + isStartVideoTime);
        if (isStartVideoTime) {
            return;
        }
        isStartVideoTime = true;
        videoCountdownTimer = new Timer();
        videoCountdownTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                ThreadHelper.runOnMainThread(new DelayTask() {
                    @Override
                    public void run() {

                        if (adapter != null && dataList != null && !dataList.isEmpty()) {
                            for (int i = 0; i < dataList.size(); i++) {
                                Object model = dataList.get(i);
                                if (model != null && model instanceof VideoTaskInfo) {
                                    VideoTaskInfo taskBean = (VideoTaskInfo) model;
                                    int countdown = taskBean.getData().getRemain_time();
                                    if (countdown > 0) {
                                        countdown--;
                                        taskBean.getData().setRemain_time(countdown);
                                        adapter.notifyItemChanged(i);
                                    }
                                    LogUtils.d(logTag, "countdown = " + countdown);
                                }
                            }
                        }
                    }
                });

            }
        }, 0, 1100);
    }

    /**
     * 通知流量兑换消息
     */
    public void notifyFlowExchange(String content){
        // Wraps the text in a FlowExchangeBean with type 4 for the listener; nothing happens when
        // no listener is set.
        if(listener !=null){
            FlowExchangeBean flowExchangeBean = new FlowExchangeBean();
            flowExchangeBean.setType(4);
            flowExchangeBean.setMsg(content);
            listener.onFlowExchange(flowExchangeBean);
        }
    }
}
