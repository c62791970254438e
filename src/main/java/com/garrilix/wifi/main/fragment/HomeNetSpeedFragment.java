/*
 * Runs the home screen by hosting a content view built by HomeMainPresenter and forwarding
 * lifecycle, visibility and reward actions to it. Presenter callbacks such as sign-in, app-task,
 * flow and header-video rewards store a pending value and start a rewarded video. A later
 * CloseFullScreenVideoEvent, or a TaskContinueEvent for the home flow position with type 5000,
 * submits one pending value through the presenter. Coin and gold dialogs go through a FIFO queue
 * that shows one queued dialog at a time and holds it while isSaveState is set. Usage-access and
 * overlay permissions are requested through system settings screens, and their results come back
 * to onActivityResult under request codes 1024 and 11. The fragment is registered with EventBus
 * from onCreate to onDestroy and receives its triggers there as well as from presenter callbacks.
 */
package com.garrilix.wifi.main.fragment;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.gyf.immersionbar.ImmersionBar;
import com.garrilix.AppApplication;
import com.garrilix.base.BaseLazyFragment;
import com.garrilix.thread.DelayTask;
import com.garrilix.thread.ThreadHelper;
import com.garrilix.wifi.R;
import com.garrilix.wifi.bean.CloseFullScreenVideoEvent;
import com.garrilix.wifi.bean.FloatOpenPerEvent;
import com.garrilix.wifi.bean.FloatWindowEvent;
import com.garrilix.wifi.bean.FlowExchangeBean;
import com.garrilix.wifi.bean.GoldEvent;
import com.garrilix.wifi.bean.HelpEvent;
import com.garrilix.wifi.bean.HomeMainAppTaskInfo;
import com.garrilix.wifi.bean.HomeMainSignBean;
import com.garrilix.wifi.bean.HomeRewardVideoTaskEvent;
import com.garrilix.wifi.bean.HomeSignTask;
import com.garrilix.wifi.bean.RefreshHomeEvent;
import com.garrilix.wifi.bean.RewardVideoBean;
import com.garrilix.wifi.bean.ShowCountDownDialogEvent;
import com.garrilix.wifi.bean.TaskContinueEvent;
import com.garrilix.wifi.bean.UsageStatsEvent;
import com.garrilix.wifi.dialog.BaseDialogFragment;
import com.garrilix.wifi.dialog.fragment.CountDownDialogFragment;
import com.garrilix.wifi.dialog.fragment.GoldDialogFragment;
import com.garrilix.wifi.dialog.fragment.NetHelpDialogFragment;
import com.garrilix.wifi.dialog.fragment.PermissionRequestDialogFragment;
import com.garrilix.wifi.dialog.fragment.ShowGoldDialogFragment;
import com.garrilix.wifi.dialog.fragment.RequestFlowPermissionDialogFragment;
import com.garrilix.wifi.dialog.fragment.SignInDialogFragment;
import com.garrilix.wifi.listener.ActionListener;
import com.garrilix.wifi.listener.CountDownListener;
import com.garrilix.wifi.listener.HomeViewListener;
import com.garrilix.wifi.listener.LoadDataListener;
import com.garrilix.wifi.listener.RequestListener;
import com.garrilix.wifi.listener.ResultListener;
import com.garrilix.wifi.main.activity.SettingGuideActivity;
import com.garrilix.wifi.main.model.HomeRewardVideoModel;
import com.garrilix.wifi.main.presenter.HomeMainPresenter;
import com.garrilix.wifi.msdk.presenter.RewardVideoPresenter;
import com.garrilix.wifi.netspeed.NetSpeedManager;
import com.garrilix.wifi.utils.AppUtils;
import com.garrilix.wifi.utils.AppVersionUtil;
import com.garrilix.wifi.utils.CountTracker;
import com.garrilix.wifi.utils.DialogRecordUtils;
import com.garrilix.wifi.utils.LogUtil;
import com.garrilix.wifi.utils.PermissionUtils;
import com.garrilix.wifi.utils.PreferenceUtils;
import com.garrilix.wifi.utils.RomUtils;
import com.garrilix.wifi.utils.ToastUtil;
import com.garrilix.wifi.utils.UsageStatsUtils;
import com.garrilix.wifi.v.sample.MainActivity;
import com.orhanobut.hawk.Hawk;

import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 主页面
 */
public class HomeNetSpeedFragment extends BaseLazyFragment implements
        RequestListener<Long>, CountDownListener, HomeViewListener, ResultListener {
    /**
     * Host activity, set in onCreateView. Most show methods check it for null, finishing or
     * destroyed before touching the child FragmentManager.
     */
    public Activity activity;
    /**
     * 流量奖励金币
     */
    public String flowRewardGold;
    /**
     * Rebuilt in every onCreateView. All reward submissions and refreshes null-check it, so before
     * the view exists they do nothing and the pending fields stay set.
     */
    public HomeMainPresenter presenter;
    /**
     * Used both as the log tag and as the fragment tag for gold dialogs added to the child
     * FragmentManager.
     */
    public String TAG = "HomeNetSpeedFragment";
    /**
     * 金币领取来源标志
     */
    public String goldType;
    /**
     * Reused instance for the play-app gold dialog. That dialog is shown directly and does not go
     * through dialogQueue, so it can appear alongside a queued dialog.
     */
    public GoldDialogFragment goldDialog;
    /**
     * 授权指引弹窗
     */
    public RequestFlowPermissionDialogFragment permissionDialog;
    /**
     * Created lazily and reused. showCountDownDialog shows it again only while it reports itself
     * as not initialized.
     */
    public CountDownDialogFragment countDownDialog;
    /**
     * Created lazily and reused. It is shown again only when it is not already shown, so repeated
     * calls do not stack copies.
     */
    public SignInDialogFragment signDialog;
    /**
     * Overlay-permission guide. It is reused like the other single dialogs and shown only through
     * showFloatPermissionDialog.
     */
    public PermissionRequestDialogFragment floatPermissionDialog;
    /**
     * Help guide dialog, opened by a HelpEvent of type 2.
     */
    public NetHelpDialogFragment helpDialog;
    /**
     * Set in onSaveInstanceState and cleared in onViewStateRestored and onResume. While it is
     * true, the queue and both permission dialogs hold back, because showing a DialogFragment
     * after state is saved makes the commit throw.
     */
    public boolean isSaveState;
    /**
     * 广告金币Id
     */
    public String adGoldId;
    /**
     * Action string copied from the last accepted GoldEvent and passed to both kinds of gold
     * dialog.
     */
    public String goldAction;
    /***
     * 待领取
     */
    public HomeMainSignBean pendingSign;
    /**
     * App task waiting for its rewarded video. It is submitted by a continue event, or rewarded in
     * onActivityResult when usage access is granted and its package name matches.
     */
    public HomeMainAppTaskInfo pendingAppTask;
    /**
     * Header video task id waiting for its video. It is the last choice in the TaskContinueEvent
     * handler, so it is reported only when no sign, app-task or flow reward is pending.
     */
    public String pendingVideoTask;

    /**
     * 待显示弹窗
     */
    public Queue<BaseDialogFragment> dialogQueue = new LinkedList<>();
    /**
     * Dialog from the queue that is now showing. A null value means the next queued dialog may be
     * shown; the close listener installed in enqueueDialog resets it to null.
     */
    public BaseDialogFragment currentDialog = null;



    /**
     * Creates the fragment with no arguments. All state is built later in onCreate and
     * onCreateView.
     */
    public static HomeNetSpeedFragment newInstance(){
        return new HomeNetSpeedFragment();
    }

    /**
     * Stores the task first, then starts the video. The reward itself is claimed later through
     * submitPendingAppTask when a continue event arrives.
     */
    @Override
    public void onAppTaskReward(HomeMainAppTaskInfo data) {
        pendingAppTask = data;
        showVideoAd();
    }

    /**
     * 显示使用应用领取金币弹窗
     */
    public final void showPlayAppGoldDialog(String action, String sdkType, String taskId, String pkgName) {
        LogUtil.d(TAG, "showPlayAppGoldDialog isVisible = " + isFragmentVisible);
        // Unlike showGoldDialog, this also requires the fragment to be visible, so an event that
        // arrives while the fragment is hidden is dropped rather than queued.
        if (activity == null || activity.isFinishing() || activity.isDestroyed() || !isAdded()
        || !isFragmentVisible || !AppUtils.canShowPlayAppGoldDialog()){
            return;
        }
        // The first call creates and shows the dialog. Later calls reuse the instance and show it
        // only if it is not showing already.
        if (goldDialog == null) {
            goldDialog = GoldDialogFragment.newInstance();
            goldDialog.showDialog(getChildFragmentManager(), TAG, action, sdkType,
                    goldAction, GoldEvent.POSITION_HOME, taskId, pkgName,RefreshHomeEvent.POSITION_HOME_MAIN);
        } else if (!goldDialog.isShowing()) {
            goldDialog.showDialog(getChildFragmentManager(), TAG, action, sdkType,
                    goldAction, GoldEvent.POSITION_HOME, taskId, pkgName,RefreshHomeEvent.POSITION_HOME_MAIN);
        }
        // The listener is reattached on every call, including when the dialog was already showing,
        // so closing it triggers a task refresh with request type 2.
        goldDialog.setCloseListener(new ActionListener() {
            @Override
            public void onAction() {
                refreshTasks(2);
            }
        });
    }

    /**
     * 显示金币弹窗
     */
    public final void showGoldDialog(String action, String taskId, String pkgName) {
        LogUtil.d(TAG, "showGoldDialog isVisible = "+isFragmentVisible);
        if (activity == null || activity.isFinishing() || activity.isDestroyed() || !isAdded()
                || !AppUtils.canShowGoldDialog()) {
            return;
        }
        // A new instance is made on each call and handed to the queue, so several gold events in a
        // row appear one after another instead of together.
        GoldDialogFragment dialog = GoldDialogFragment.newInstance();
        dialog.setData(action, goldAction, GoldEvent.POSITION_HOME,
                taskId, pkgName, RefreshHomeEvent.POSITION_HOME_MAIN);
        enqueueDialog(dialog);
    }

    /**
     * 流量奖励：先显示激励视频
     * @param flowRewardGold
     */
    @Override
    public void onFlowReward(String flowRewardGold) {
        // The amount is kept until a continue event calls submitFlowReward. Both continue handlers
        // submit it only when it is not empty.
        this.flowRewardGold = flowRewardGold;
        showVideoAd();
    }

    @Override
    public void onError(int errorCode, String errorMsg) {
    }

    /**
     * Records the task and then checks usage access. If access is missing, checkUsagePermission
     * opens the guide dialog, and onActivityResult(1024) decides what happens to the task.
     */
    @Override
    public void onOpenAppTask(HomeMainAppTaskInfo data) {
        pendingAppTask = data;
        checkUsagePermission();
    }

    /**
     * 头部视频任务：先显示激励视频，播完后上报
     */
    @Override
    public void onVideoReady(String taskId) {
        // Stores the task id. After the video, the TaskContinueEvent handler posts it as a
        // HomeRewardVideoTaskEvent of type 1 for submission.
        pendingVideoTask = taskId;
        showVideoAd();
    }

    @Override
    public void onFlowExchange(FlowExchangeBean bean) {
        if (activity != null && !activity.isFinishing() && !activity.isDestroyed() && !isAdded()) {
        }
    }

    @Override
    public void onRequestSuccess(Long data, int requestType) {
        if (requestType == 2 && data > 0L) {
            LogUtil.i(TAG, "requestType REQUEST_AUTO");
            return;
        }
        if (!MainActivity.isForeground) {
        }
    }

    @Override
    public void onCountDownGold(int gold) {
        // Gold reported by the countdown dialog goes through showCoinDialog and the dialog queue.
        showCoinDialog(gold);
    }


    /**
     * 显示金币弹窗
     *
     * @param gold
     */
    public final void showCoinDialog(int gold) {
        if (activity == null || activity.isFinishing() || activity.isDestroyed() || !isAdded()
                || isDetached()
                || !AppUtils.canShowCoinDialog()) {
            return;
        }
        // The int becomes the dialog text, so 50 is shown as "50". The dialog is queued with
        // isLast set to false.
        ShowGoldDialogFragment coinDialog = ShowGoldDialogFragment.newInstance();
        coinDialog.setData(gold + "", RefreshHomeEvent.POSITION_HOME_OTHER, false);
        enqueueDialog(coinDialog);
    }

    /**
     * 显示倒计时弹窗
     *
     * @param residueTime
     * @param type
     */
    public final void showCountDownDialog(long residueTime, String type) {
        if (activity == null || activity.isFinishing() || activity.isDestroyed() || !isAdded()
                ||!AppUtils.canShowCountDownDialog()) {
            return;
        }
        // A countdown dialog that is already initialized is left running, and the new residueTime
        // is ignored.
        if (countDownDialog == null) {
            countDownDialog = CountDownDialogFragment.newInstance();
            countDownDialog.showWithTime(getChildFragmentManager(), "CountDownFragment",
                    residueTime, type);
        } else if (!countDownDialog.isInitialized()) {
            countDownDialog.showWithTime(getChildFragmentManager(), "CountDownFragment",
                    residueTime, type);
        }
        // The fragment is registered as the countdown listener on each call, so onCountDownGold
        // receives the gold when the countdown ends.
        countDownDialog.setCountDownListener(this);
    }

    /**
     * 显示激励视频
     */
    public final void showVideoAd() {
        // Every pending reward route (sign, app task, flow, header video) passes through this
        // method.
        LogUtil.d(TAG, "--showVideoAd--调用激励视频");
        if (!AppUtils.canShowVideoAd()) {
            return;
        }
        RewardVideoPresenter videoPresenter = RewardVideoPresenter.getInstance(activity);
        // POSITION_HOME_FLOW set here and the 5000 passed below match the values that
        // onContinueEvent(TaskContinueEvent) checks before it submits a pending reward.
        videoPresenter.setRewardInfo(GoldEvent.POSITION_HOME_FLOW, "", "");
        // No listener is attached, so the pending fields set by the caller stay in place until one
        // of the continue handlers submits them.
        videoPresenter.setRewardListener(null);
        videoPresenter.showRewardVideo(5000, activity);
    }

    /**
     * Does nothing before the presenter exists. Every call in this fragment passes request type 2.
     */
    public void refreshTasks(int requestType) {
        if (presenter == null) {
            return;
        }
        presenter.refreshTasks(requestType);
    }

    /**
     * 签到成功回调
     *
     * @param bean
     */
    @Override
    public void onSignSuccess(HomeMainSignBean bean) {
        // The signed bean is kept and the reward is submitted after the video, by
        // submitPendingSign.
        pendingSign = bean;
        showVideoAd();
    }

    @Override
    public void onShowGold(String data, boolean isLast) {
        if (activity == null || activity.isFinishing() || activity.isDestroyed() || !isAdded()
                || isDetached()
                || !AppUtils.canShowSignCoinDialog()) {
            return;
        }
        // Passes isLast through to the coin dialog. The refresh event posted below reaches
        // onRefreshHomeEvent in this same fragment.
        ShowGoldDialogFragment coinDialog = ShowGoldDialogFragment.newInstance();
        coinDialog.setData(data, RefreshHomeEvent.POSITION_HOME_OTHER, isLast);
        enqueueDialog(coinDialog);
        // Wait 300 ms after queuing the coin dialog before the refresh event is posted.
        // onRefreshHomeEvent then refreshes only if the fragment is visible.
        ThreadHelper.postDelayed(new DelayTask() {
            @Override
            public void run() {
                EventBus.getDefault().post(new RefreshHomeEvent(true, RefreshHomeEvent.POSITION_HOME_MAIN));
            }
        }, 300);

    }

    @Override
    public void onRequestFail(String msg) {
        LogUtil.d(TAG, "errMsg = " + msg);
    }

    /**
     * 显示签到弹窗
     *
     * @param signTask
     */
    @Override
    public void showSignDialog(HomeSignTask signTask) {
        if (activity == null || activity.isFinishing() || activity.isDestroyed() || !isAdded()
                || !AppUtils.canShowSignDialog()) {
            return;
        }
        if (signDialog == null) {
            signDialog = SignInDialogFragment.newInstance();
            signDialog.showWithTask(getChildFragmentManager(), "UserSignInDialogFragment", signTask);
        } else if (!signDialog.isShown()) {
            signDialog.showWithTask(getChildFragmentManager(), "UserSignInDialogFragment", signTask);
        }
        signDialog.setSignInListener(new SignInDialogFragment.SignInListener() {
            @Override
            public void onSign(HomeMainSignBean signBean) {
                HomeNetSpeedFragment.this.onSignSuccess(signBean);
            }
        });
    }

    /**
     * 领取流量奖励
     */
    public final void submitFlowReward(){
        // The value is sent as it is, with no empty check here. Both callers check
        // TextUtils.isEmpty first. It is cleared only when a presenter exists.
        if (presenter != null){
            presenter.receiveFlowReward(flowRewardGold);
            flowRewardGold = null;
        }
    }

    /**
     * 提交待领取签到
     */
    public final void submitPendingSign(){
        // The field is cleared only after the presenter takes it. With no presenter the sign
        // reward stays pending for a later continue event.
        if (pendingSign != null){
            if (presenter != null){
                presenter.receiveSignReward(pendingSign);
                pendingSign = null;
            }
        }
    }

    public final void submitPendingAppTask(){
        // Same rule as submitPendingSign: the task is cleared only once the presenter has received
        // it.
        if (pendingAppTask != null){
            if (presenter != null){
                presenter.receiveAppTaskReward(pendingAppTask);
                pendingAppTask = null;
            }
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Blocks dialog work until onViewStateRestored or onResume clears the flag again.
        this.isSaveState = true;
    }

    @Override
    public void onTaskGold(int gold) {
        if (activity == null || activity.isFinishing() || activity.isDestroyed() || !isAdded()
                || isDetached()
                || !AppUtils.canShowTaskCoinDialog()) {
            return;
        }
        // Same flow as onShowGold, but the coin dialog is always marked as not last.
        ShowGoldDialogFragment coinDialog = ShowGoldDialogFragment.newInstance();
        coinDialog.setData(gold + "", RefreshHomeEvent.POSITION_HOME_OTHER, false);
        enqueueDialog(coinDialog);
        ThreadHelper.postDelayed(new DelayTask() {
            @Override
            public void run() {
                EventBus.getDefault().post(new RefreshHomeEvent(true, RefreshHomeEvent.POSITION_HOME_MAIN));
            }
        }, 300);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This is paired with unregister in onDestroy, covering the whole fragment lifetime rather
        // than just the view.
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The activity is captured here. Methods that run earlier see null, and
        // checkUsagePermission dereferences it without a check.
        activity = getActivity();
        View rootView = inflater.inflate(R.layout.home_main_fragment, container, false);
        FrameLayout fragmentRoot = rootView.findViewById(R.id.fragment_root);
        // Resource 0 removes the layout's background.
        rootView.setBackgroundResource(0);
        // A presenter left from an earlier view is let go before the new one is made.
        if (presenter != null) {
            presenter.onDestroy();
        }
        // The fragment is passed to the presenter in several callback roles, so presenter results
        // come back to the overrides in this class.
        presenter = new HomeMainPresenter(activity, this, this);
        presenter.setListener(this);
        presenter.onCreate(savedInstanceState);
        View view = presenter.getContentView();
        // If the presenter builds no view, the root stays empty and the fragment still returns it.
        if (view != null) {
            fragmentRoot.addView(view);
        }
        if (presenter != null) {
            // Seeds the presenter with the current usage-access state. onActivityResult and
            // checkUsagePermission update it later.
            presenter.setUsageAccessOpen(UsageStatsUtils.isUsageAccessGranted(activity));
        }
        return rootView;
    }

    @Override
    public void onVisible() {
        if (presenter != null){
            // The presenter is notified before the gate below, so it learns of visibility even
            // when the refresh is skipped.
            presenter.onVisible();
        }
        LogUtil.d(TAG,"onVisible");
        if (!AppUtils.canRefreshOnVisible()){
            return;
        }
        // The task refresh and the rewarded-video preload run 300 ms after the fragment becomes
        // visible.
        ThreadHelper.postDelayed(new DelayTask() {
            @Override
            public void run() {
                refreshTasks(2);
                RewardVideoPresenter.getInstance(activity).preloadVideo();
            }
        }, 300);

    }

    @Override
    public void onInvisible() {
        LogUtil.d(TAG,"onInvisible");
        if (presenter != null){
            presenter.onInvisible();
        }
    }

    @Override
    public void initImmersionBar() {
        // White status and navigation bars. fitsSystemWindows(true) pads the content so it does
        // not sit under the system bars.
        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.fullScreen(false);
        immersionBar.keyboardEnable(false);
        immersionBar.fitsSystemWindows(true);
        immersionBar.statusBarColor("#ffffff");
        immersionBar.navigationBarColor("#ffffff");
        immersionBar.init();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (activity == null) {
            return;
        }
        // Return from the usage-access settings opened by openUsageAccessSettings.
        if (requestCode == 1024){
            //从使用情况访问设置页返回
            //判断使用赚金币权限
            if (UsageStatsUtils.isUsageAccessGranted(activity)) {
                // Only a pending task whose package name equals this constant is rewarded on
                // return. Any other pending task is cleared below without a reward.
                if (pendingAppTask != null && pendingAppTask.getmPackageName().equals("com.garrilix.liuliang.shoucishouquanjiangli")){
                    if (presenter != null){
                        presenter.receiveAppTaskReward(pendingAppTask);
                    }
                }
                refreshTasks(2);
                pendingAppTask = null;
                if (presenter != null){
                    presenter.setUsageAccessOpen(true);
                }
                // Tells other subscribers that usage access was granted, and the else branch posts
                // false. Either way the pending task is dropped.
                EventBus.getDefault().post(new UsageStatsEvent(true));
                CountTracker.getInstance().track(activity,"count_set_syqx");
            } else {
                //没有开启权限
                pendingAppTask = null;
                if (presenter != null){
                    presenter.setUsageAccessOpen(false);
                }
                EventBus.getDefault().post(new UsageStatsEvent(false));
            }
        }else if (requestCode == 11){
            if (PermissionUtils.canDrawOverlays(activity)) {
                // 已获得"显示在其他应用上层"权限
                NetSpeedManager.floatWindowEnabled = true;
                Hawk.put("KEY_SHOW_NET_FLOW_WINDOW_TYPE", 1);
                CountTracker.getInstance().track(activity,"count_set_xfc");
                EventBus.getDefault().post(new FloatOpenPerEvent(false));
            }
        }
    }

    @Override
    public void onRequestFloatWindow() {
        // Posts the event that this fragment's own onRequestFloatPermissionEvent receives, which
        // shows the overlay guide with showGuide set to true.
        EventBus.getDefault().post(new FloatWindowEvent());
    }

    /**
     * 请求悬浮窗权限弹窗
     */
    public final void showFloatPermissionDialog(boolean showGuide) {
        // showGuide true bypasses the record for dialog 11, so an explicit request can show the
        // guide again. The automatic path shows it at most once per that record.
        if (activity == null || activity.isFinishing() || activity.isDestroyed() || !isAdded()
                || isSaveState || PermissionUtils.canDrawOverlays(activity)
                || (DialogRecordUtils.hasShown(11) && !showGuide)) {
            return;
        }
        // On a ROM that RomUtils reports as restricted and whose OS version string is "8.1.0",
        // neither the guide nor the settings screen is opened.
        if (RomUtils.isRestrictedRom() && "8.1.0".equals(AppVersionUtil.getOsVersion())) {
            return;
        }
        if (AppUtils.canShowPermissionDialog()){
            if (floatPermissionDialog == null) {
                floatPermissionDialog = PermissionRequestDialogFragment.newInstance();
                floatPermissionDialog.show(getChildFragmentManager(), "RequestFloatPermissionDialog");
            } else if (!floatPermissionDialog.isShown()) {
                floatPermissionDialog.show(getChildFragmentManager(), "RequestFloatPermissionDialog");
            }
            floatPermissionDialog.setListener(new ActionListener() {
                @Override
                public void onAction() {

                }
            });
            // Pressing OK opens the overlay settings page, and onActivityResult receives the
            // result with request code 11.
            floatPermissionDialog.setOkListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    requestOverlayPermission();
                }
            });
        }
    }

    public final void requestOverlayPermission(){
        if (activity == null){
            return;
        }
        // Before Android M, overlay drawing is not a runtime setting, so nothing is opened.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!PermissionUtils.canDrawOverlays(activity)) {
                try {
                    if (RomUtils.isRestrictedRom() && "8.1.0".equals(AppVersionUtil.getOsVersion())) {
                        ToastUtil.showToast(R.string.permission_result);
                        return;
                    }
                    // AppApplication.isOpenSettings is set before the settings screen starts, the
                    // same way openUsageAccessSettings does.
                    AppApplication.isOpenSettings = true;
                    Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + AppApplication.getInstance().getPackageName()));
                    startActivityForResult(intent, 11);
                } catch (Exception e) {
                    // 忽略打开设置页失败
                }
            }
        }
    }

    /**
     * Returns whether usage access is granted and pushes the result into the presenter. A false
     * result also opens the guide dialog through updateUsageAccess. It needs activity to be set.
     */
    public final boolean checkUsagePermission() {
        boolean isSupported = UsageStatsUtils.isUsageAccessSupported(activity);
        if (!isSupported) {
            updateUsageAccess(false);
            return false;
        }
        boolean isGranted = false;
        AppOpsManager appOpsManager = (AppOpsManager) activity.getSystemService(Context.APP_OPS_SERVICE);
        if (appOpsManager != null) {
            // The AppOps check counts only MODE_ALLOWED. A default, ignored or errored mode is
            // treated as not granted.
            int mode = appOpsManager.checkOpNoThrow("android:get_usage_stats", android.os.Process.myUid(), activity.getPackageName());
            isGranted = mode == AppOpsManager.MODE_ALLOWED;
        } else {
            UsageStatsManager usageStatsManager = (UsageStatsManager) activity.getSystemService(Context.USAGE_STATS_SERVICE);
            if (usageStatsManager != null) {
                // Fallback when no AppOpsManager is available. Stats are queried from time 0 to
                // now, and an empty or null list means no access.
                List<UsageStats> list = usageStatsManager.queryUsageStats(UsageStatsManager.INTERVAL_BEST, 0, System.currentTimeMillis());
                isGranted = list != null && !list.isEmpty();
            } else {
                updateUsageAccess(false);
                return false;
            }
        }
        updateUsageAccess(isGranted);
        return isGranted;
    }

    /**
     * Every false result, whether unsupported, denied or without a service, ends in
     * showPermissionDialog.
     */
    public final void updateUsageAccess(boolean isOpen) {
        if (presenter != null) {
            presenter.setUsageAccessOpen(isOpen);
        }
        if (!isOpen) {
            showPermissionDialog();
        }
    }

    /**
     * 显示授权指引弹窗
     */
    public final void showPermissionDialog() {
        // Skipped while state is saved, so a denial reported at that time shows no guide.
        if (activity == null || activity.isFinishing() || activity.isDestroyed() || !isAdded()
                || isSaveState|| !AppUtils.canShowPermissionDialog()) {
            return;
        }
        if (permissionDialog == null) {
            permissionDialog = RequestFlowPermissionDialogFragment.newInstance();
            permissionDialog.show(getChildFragmentManager(), "RequestPermissionDialog");
        } else if (!permissionDialog.isShown()) {
            permissionDialog.show(getChildFragmentManager(), "RequestPermissionDialog");
        }
        // The presenter is told of the click before the settings page opens.
        permissionDialog.setOkListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (presenter != null){
                    presenter.onUsagePermissionClick();
                }
                openUsageAccessSettings();
            }
        });
    }

    /**
     * The flag is set before the settings screen opens. One second later the guide activity is
     * started over it; the state check is needed because the fragment's activity may have finished
     * by then. Where the device has no such screen, nothing opens.
     */
    public final void openUsageAccessSettings() {
        AppApplication.isOpenSettings = true;
        try {
            startActivityForResult(new Intent("android.settings.USAGE_ACCESS_SETTINGS"),1024);
        } catch (ActivityNotFoundException e) {
            // 忽略打开设置页失败
            return;
        }
        ThreadHelper.postDelayed(new DelayTask() {
            @Override
            public void run() {
                if (activity != null){
                    if (activity.isFinishing() || activity.isDestroyed()){
                        return;
                    }
                    startActivity(new Intent(activity, SettingGuideActivity.class));
                }
            }
        },1000);
    }

    @Override
    public void onAdGold(int gold, String code) {
        // The gold is queued as a coin dialog, and adGoldId is emptied so that a later "ad"
        // GoldEvent does not claim the same id again.
        showCoinDialog(gold);
        adGoldId = "";
        LogUtil.d(TAG, "msg = " + code + " gold = " + gold);
    }


    //----------------------------------Event-------------------------------------

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * 领取金币
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGoldEvent(GoldEvent event) {
        if (event == null) {
            return;
        }
        // Only shown events from the home, charge-box or header top-right positions are handled.
        // Events from any other position are just logged.
        if (event.isShow()) {
            //兼容其他位置抽屉弹窗的金币领取
            //首页Home,提现Charge
            if (event.getPosition() == GoldEvent.POSITION_HOME
                    || event.getPosition() == GoldEvent.POSITION_CHARGE_BOX
                    || event.getPosition() == GoldEvent.POSITION_HOME_HEADER_TASK_RIGHT_TOP) {
                // Once goldType becomes "index_videoInstall", it sticks: later events update
                // neither goldType nor goldAction.
                if (!"index_videoInstall".equals(goldType)) {
                    goldType = event.getType();
                    goldAction = event.getAction();
                }
                // An "ad" event with a non-empty adGoldId claims that id through the presenter and
                // shows no dialog here.
                if ("ad".equals(event.getType()) && adGoldId != null
                        && !TextUtils.isEmpty(adGoldId)) {
                    if (presenter != null) {
                        presenter.receiveAdGold(adGoldId);
                    }
                } else if ("sdkAppInstall".equals(goldType)) {
                    //使用赚金币子任务弹窗
                    showPlayAppGoldDialog("sdkAppInstall"
                            , event.getSdkType(), event.getTaskId(), event.getPkgName());
                } else {
                    // The next branch tests the stored goldType, not the event's type. Every
                    // remaining case becomes a queued gold dialog using the event's type.
                    showGoldDialog(event.getType(), event.getTaskId(), event.getPkgName());
                }
            }
        }
        LogUtil.i(TAG, "onGoldEventEvent Position = " + event.getPosition());
    }

    /**
     * 首页签到任务刷新
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshHomeEvent(RefreshHomeEvent event) {
        if (event == null) {
            return;
        }
        LogUtil.i(TAG, "RefreshHomeEvent isVisible = " + isFragmentVisible);
        // Only refresh events aimed at POSITION_HOME_MAIN are handled. While the fragment is
        // hidden they are dropped, and onVisible refreshes on its own.
        if (event.isRefresh() && event.getPosition() == RefreshHomeEvent.POSITION_HOME_MAIN) {
            if (isFragmentVisible){
                refreshTasks(2);
                LogUtil.i(TAG, "RefreshHomeEvent");
            }
        }
    }

    /**
     * 显示帮助指引弹窗
     *
     * @param helpEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHelpEvent(HelpEvent helpEvent) {
        // Dialogs are not shown when state is saved or the activity or attachment is gone. Only
        // type 2 opens the help dialog.
        if (isInvalid()) {
            return;
        }
        if (helpEvent.getType() == 2) {
            showHelpDialog();
        }
    }

    /**
     * 显示倒计时弹窗
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowCountDownDialogEvent(ShowCountDownDialogEvent event) {
        if (event == null) {
            return;
        }
        // A countdown request that arrives while state is saved is ignored rather than delayed.
        if (event.isShow() && !isSaveState) {
            showCountDownDialog(event.getResidueTime(), event.getType());
            LogUtil.i(TAG, "onShowCountDownDialogEvent");
        }
    }

    /**
     * 关闭倒计时弹窗，继续领取
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onContinueEvent(CloseFullScreenVideoEvent closeEvent) {
        if (closeEvent == null) {
            return;
        }
        // Submits at most one pending reward per event, in the order sign, then app task, then
        // flow gold. A pending video task is not handled here, and the event's contents are not
        // checked.
        if (pendingSign != null){
            submitPendingSign();
        }else if (pendingAppTask != null){
            submitPendingAppTask();
        }else if (!TextUtils.isEmpty(flowRewardGold)){
            submitFlowReward();
        }
    }

    /**
     * 关闭倒计时弹窗，继续领取
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onContinueEvent(TaskContinueEvent event) {
        if (event == null) {
            return;
        }
        if (event.getPosition() == GoldEvent.POSITION_HOME_FLOW){
            if (event.getType() == 5000){
                LogUtil.d(TAG, "sign = " + pendingSign + " mAppTaskInfo = " + pendingAppTask + " mFlowRewardGold = " + flowRewardGold);
                // Only one pending reward is submitted per event, in the order sign, then app
                // task, then flow reward, then header video task. Each submit clears its field only
                // when a presenter exists, so with a null presenter the reward stays pending for
                // the next event.
                if (pendingSign != null){
                    submitPendingSign();
                    LogUtil.d(TAG, "sign");
                }else if (pendingAppTask != null){
                    submitPendingAppTask();
                    LogUtil.d(TAG, "useAppReward");
                }else if (!TextUtils.isEmpty(flowRewardGold)){
                    submitFlowReward();
                    LogUtil.d(TAG, "showFlowReward");
                }else if (pendingVideoTask != null){
                    // The task id travels as a type 1 event, and onHomeRewardVideoTaskEvent
                    // submits it. The id is cleared at once, whatever the outcome of the
                    // submission.
                    EventBus.getDefault().post(new HomeRewardVideoTaskEvent(
                            HomeRewardVideoTaskEvent.POSITION_FLOW_REWARD_TASK, pendingVideoTask, 1));
                    pendingVideoTask = null;
                }
            }
        }
    }



    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRequestFloatPermissionEvent(FloatWindowEvent event) {
        if (event == null) {
            return;
        }
        // true bypasses the already-shown record inside showFloatPermissionDialog.
        showFloatPermissionDialog(true);
    }

    /**
     * 流量奖励区域 - 视频广告领取
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHomeRewardVideoTaskEvent(HomeRewardVideoTaskEvent event) {
        if (event == null) {
            return;
        }
        if (event.getPosition() == HomeRewardVideoTaskEvent.POSITION_FLOW_REWARD_TASK) {
            // An empty task id stops the handler before any model work, so type 2 refreshes also
            // need a task id.
            if (TextUtils.isEmpty(event.getTask())) {
                LogUtil.i(TAG, "Task rule id is null ");
                return;
            }
            HomeRewardVideoModel model = new HomeRewardVideoModel(new LoadDataListener<RewardVideoBean>() {
                @Override
                public void onLoadDataSuccess(RewardVideoBean data, int totalPage) {
                    LogUtil.i(TAG, "HomeRewardVideoModel onLoadDataSuccess ");
                    refreshTasks(2);
                }

                @Override
                public void onLoadDataFail(String msg, int code) {
                    LogUtil.i(TAG, "HomeRewardVideoModel onLoadDataFail ");
                }
            });
            if (activity != null) {
                // Type 1 submits the task using the value stored under "sid". A successful load
                // refreshes the task list with request type 2.
                if (event.getType() == 1) {//激励视频任务上报
                    model.submitTask(PreferenceUtils.getString("sid", activity),
                                event.getTask());
                }
            }
            if (event.getType() == 2) {//刷新任务列表
                refreshTasks(2);
            }
            LogUtil.i(TAG, "onHomeRewardVideoTaskEvent ");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (presenter != null) {
            presenter.onResume();
        }
        // Cleared before enqueueDialog(null), so a dialog queued while state was saved is shown as
        // soon as the fragment resumes.
        isSaveState = false;
        enqueueDialog(null);
        LogUtil.d(TAG, "onResume");
    }

    @Override
    public void onPause() {
        super.onPause();
        if (presenter != null) {
            presenter.onPause();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (presenter != null) {
            presenter.onStop();
        }
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // Restored view state also reopens the queue and permission dialogs, before onResume runs.
        isSaveState = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Paired with the register call in onCreate, so events reach this fragment only between
        // onCreate and onDestroy.
        EventBus.getDefault().unregister(this);
        if (presenter != null){
            presenter.onDestroy();
        }
    }



    /**
     * 显示帮助指引弹窗
     */
    public final void showHelpDialog() {
        if (activity == null || activity.isFinishing() || activity.isDestroyed() || !isAdded()
                ||!AppUtils.canShowHelpDialog()) {
            return;
        }
        // Created lazily. The help dialog is shown again only if it is not already shown.
        if (helpDialog == null) {
            helpDialog = NetHelpDialogFragment.newInstance();
            helpDialog.show(getChildFragmentManager(), "HelpDialog");
        } else if (!helpDialog.isShown()) {
            helpDialog.show(getChildFragmentManager(), "HelpDialog");
        }
    }

    /**
     * 待显示弹窗加入队列
     * @param dialog
     */
    public final void enqueueDialog(BaseDialogFragment dialog) {
        // Passing null adds nothing and only tries to show the next dialog. onResume and the close
        // listener use it that way.
        if (dialog != null) {
            dialogQueue.offer(dialog);
            LogUtil.v(TAG,"加入队列 size = "+dialogQueue.size());
        }
        LogUtil.v(TAG,"addDialogToFifoShow currentDialog = " + currentDialog+" isOnSaveStatus = "+isSaveState);
        // Example: if coin dialogs A and B are queued while A is showing, B stays in the queue.
        // Closing A sets currentDialog to null and calls this again, which polls and shows B.
        if (currentDialog == null && !isSaveState) {
            // poll returns null on an empty queue, so currentDialog stays null and the queue
            // remains open for the next offer.
            currentDialog = dialogQueue.poll();
            LogUtil.v(TAG,"读取队列 size = "+dialogQueue.size());
            if (currentDialog != null) {
                // The close listener is attached before show, so every close of a queued dialog
                // hands control to the next one.
                currentDialog.setCloseListener(new ActionListener() {
                    @Override
                    public void onAction() {
                        currentDialog = null;
                        enqueueDialog(null);
                        LogUtil.v(TAG,"关闭弹窗监听");
                    }
                });

                // Both queued types are shown under TAG in the child FragmentManager.
                if (currentDialog instanceof GoldDialogFragment) {
                    LogUtil.v(TAG,"显示GoldDialogFragment弹窗");
                    currentDialog.show(getChildFragmentManager(), TAG);
                } else if (currentDialog instanceof ShowGoldDialogFragment) {
                    LogUtil.v(TAG,"显示ShowGoldDialogFragment弹窗");
                    currentDialog.show(getChildFragmentManager(), TAG);
                }

            }
        }
    }


    /**
     * Reports true when state is saved, the activity is missing, finishing or destroyed, or the
     * fragment is not attached. Event handlers use it to skip showing dialogs.
     */
    public final boolean isInvalid(){
        if (!isSaveState && activity != null && !activity.isFinishing() && !activity.isDestroyed()
                && isAdded() && !isDetached()){
            return false;
        }
        return true;
    }
}
