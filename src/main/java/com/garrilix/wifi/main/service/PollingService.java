/*
 * Runs a 3-second polling loop on a WeakHandler that builds up two gold counters, one from
 * received network bytes (flow) and one from time spent charging (power). Callers bind through
 * LocalBinder, configure each side with setFlowData or setPowerData, and switch it on or off with
 * the set*Active methods. Each poll posts FlowNetEvent and PowerGoldEvent on EventBus and stores
 * the totals with Hawk. A side stops when its count reaches a positive cap, when its cap is zero
 * or less, or, for power, when charging has ended; the loop stops once neither side is active.
 */
package com.garrilix.wifi.main.service;

import android.app.Service;
import android.content.Intent;
import android.net.TrafficStats;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.os.Message;

import com.bytedance.msdk.adapter.util.WeakHandler;
import com.garrilix.AppApplication;
import com.garrilix.wifi.bean.FlowNetEvent;
import com.garrilix.wifi.bean.PowerGoldEvent;
import com.garrilix.wifi.netspeed.NetSpeedManager;
import com.garrilix.wifi.utils.BatteryUtils;
import com.garrilix.wifi.utils.LogUtils;
import com.garrilix.wifi.utils.PermissionUtils;
import com.orhanobut.hawk.Hawk;

import org.greenrobot.eventbus.EventBus;

public class PollingService extends Service implements WeakHandler.IHandler {
    public WeakHandler handler;
    public String logTag = "PollingService";
    /**
     * Baseline for getNetBytesDelta, taken when the service object is built; each poll replaces
     * it.
     */
    public long lastRxBytes = TrafficStats.getTotalRxBytes();

    public class LocalBinder extends Binder {
        public PollingService getService() {
            return PollingService.this;
        }
    }

    public double powerGoldCount;
    public double flowGoldCount;

    public boolean isPowerStarted;
    public boolean isFlowStarted;

    public double flowMaxGold;
    public double flowPerKb;
    public double flowPerSecond;
    public long flowNetCount;

    /**
     * Integer-truncated totals at the last nonzero report; each event's increment is the current
     * total minus these.
     */
    public int lastFlowGoldSent;
    public int lastPowerGoldSent;

    public double powerMaxGold;
    public double powerPerSecond;

    /**
     * Set only when a count has been clamped to a positive cap; while set, setFlowActive and
     * setPowerActive ignore calls.
     */
    public boolean flowFull;
    public boolean powerFull;


    /**
     * The runnable reposts itself 3 s ahead before it sends message 101, so the loop runs until
     * stopPoll removes both the runnable and any queued message.
     */
    public Runnable pollRunnable = new Runnable() {
        @Override
        public void run() {
            handler.postDelayed(pollRunnable, 3000);

            Message msg = handler.obtainMessage();
            msg.what = 101;
            handler.sendMessage(msg);
        }
    };

    public LocalBinder binder = new LocalBinder();

    /**
     * 设置参数
     *
     * @param flow_max_gold 流量达标后:最大奖励金币（<=0则无奖励）
     * @param flow_second   无网速时每秒奖励
     * @param flow_kb       有网速时每kb奖励
     */
    public void setFlowData(double flow_max_gold, double flow_second, double flow_kb) {
        flowMaxGold = flow_max_gold;
        flowPerSecond = flow_second;
        flowPerKb = flow_kb;
        // Totals resume from the values Hawk stored, defaulting to 0.0 and 0L, and polling
        // restarts 300 ms later.
        flowGoldCount = Hawk.get("KEY_FLOW_REWARD_GOLD", 0.0);
        flowNetCount = Hawk.get("KEY_FLOW_COUNT", 0L);
        schedulePoll();
        isFlowStarted = true;
        LogUtils.logV(logTag, "setFlowData flow_max_gold = " + flow_max_gold + "--flow_second = " + flow_second + "--flow_kb = " + flow_kb + "--flowRewardGoldCount = " + flowGoldCount + "--flowNetCount = " + flowNetCount);

    }


    /**
     * 设置参数
     *
     * @param power_max_gold 充电达标后:最大奖励金币（<=0则无奖励）
     * @param power_second   每秒充电奖励的金币
     */
    public void setPowerData(double power_max_gold, double power_second) {
        powerMaxGold = power_max_gold;
        powerPerSecond = power_second;
        powerGoldCount = Hawk.get("KEY_POWER_REWARD_GOLD", 0.0);
        schedulePoll();
        isPowerStarted = true;
        LogUtils.logV(logTag, "setPowerData powerGoldCount = " + powerGoldCount + "--power_max_gold = " + power_max_gold + "--power_second = " + power_second);

    }

    public void resetPowerGold() {
        // The count and the last-sent mark are cleared together, so the next increment is measured
        // from zero; the zero is also stored at once.
        lastPowerGoldSent = 0;
        powerGoldCount = 0;
        schedulePoll();
        this.powerFull = false;
        this.isPowerStarted = true;
        savePowerGold();

    }

    public void resetFlowGold() {
        lastFlowGoldSent = 0;
        flowGoldCount = 0;
        flowNetCount = 0;
        schedulePoll();
        this.flowFull = false;
        this.isFlowStarted = true;
        saveFlowGold();

    }


    public final void savePowerGold() {
        Hawk.put("KEY_POWER_REWARD_GOLD", powerGoldCount);

    }

    public final void saveFlowGold() {
        Hawk.put("KEY_FLOW_REWARD_GOLD", flowGoldCount);
        Hawk.put("KEY_FLOW_COUNT", flowNetCount);

    }

    public final void stopPoll() {
        LogUtils.logV(logTag, "removeCallbacks");
        if (handler != null) {
            handler.removeCallbacks(pollRunnable);
            // This also drops a 101 message the runnable has already queued.
            handler.removeCallbacksAndMessages(null);
        }
    }

    public final int getNetBytesDelta() {//这里由于统计网速的时间是3秒执行一次，所以每次要除以3
        // Example: 30720 new bytes over one interval gives 10240 per second. The cast applies
        // before the division.
        long delta = TrafficStats.getTotalRxBytes() - lastRxBytes;
        lastRxBytes = TrafficStats.getTotalRxBytes();
        return (int) delta / 3;
    }

    public final void schedulePoll() {
        // Any pending poll is cancelled before one is posted 300 ms out, so repeated calls leave a
        // single loop. Before onCreate the handler is null and nothing is scheduled, though
        // callers still set the started flags.
        stopPoll();
        if (handler != null) {
            LogUtils.logV(logTag, "sendMag");
            handler.postDelayed(pollRunnable, 300);
        }

    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        handler = new WeakHandler(this);
        // Polling starts at once, before any setter has run. With both flags false, the first
        // message stops the loop.
        handler.postDelayed(pollRunnable, 0);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);

    }


    @Override
    public void onDestroy() {
        LogUtils.logV(logTag, "onDestroy ");
        stopPoll();
        // Both totals are stored so that setFlowData and setPowerData can resume from them.
        saveFlowGold();
        savePowerGold();
        super.onDestroy();
    }

    @Override
    public void handleMsg(Message msg) {
        if (msg.what == 101) {
            if (isFlowStarted) {//流量监听开始
                int bytesPerSecond = getNetBytesDelta();
                if (bytesPerSecond > 1024) {//每秒平均接收大于1K的时候
                    flowNetCount += bytesPerSecond;
                    // Example: 5000 bytes per second gives 5000>>10 = 4 whole KB times flowPerKb.
                    // At or below 1024, the flat per-second rate times the 3 s interval applies
                    // instead.
                    double goldN = (bytesPerSecond >> 10) * flowPerKb;

                    if (goldN >= 300) {//单次增加的金币最多为300
                        goldN = 300;
                    }
                    flowGoldCount += goldN;
                    LogUtils.logV(logTag, "网速增加金币 = " + goldN);
                } else {
                    flowGoldCount += (flowPerSecond * 3);
                    LogUtils.logV(logTag, "无网速时，每3秒时间增加金币 = " + (flowPerSecond * 3));
                }
                flowFull = false;
                // With a cap of zero or less, any non-negative count is pinned to the cap and
                // flowFull stays false. The side is then switched off below.
                if (flowGoldCount >= flowMaxGold) {
                    flowGoldCount = flowMaxGold;
                    if (flowMaxGold > 0) {//当流量上限大于0的时候说明流量奖励完成
                        flowFull = true;
                    }
                }
                // Example: count 12.7 with last sent 10 gives 2.7, which is posted, and last
                // becomes 12. A step of 0.5 would post 0.0, so fractions build up until a whole
                // gold has accrued.
                double sendGold = flowGoldCount - lastFlowGoldSent;
                if (sendGold >= 1) {
                    EventBus.getDefault().post(new FlowNetEvent(flowGoldCount, flowNetCount, sendGold, flowMaxGold, flowFull));
                    lastFlowGoldSent = (int) flowGoldCount;
                } else {
                    EventBus.getDefault().post(new FlowNetEvent(flowGoldCount, flowNetCount, 0.0, flowMaxGold, flowFull));
                }

                // Called on every flow poll with the per-second rate, after the event has been
                // posted.
                requestNetSpeedGold(bytesPerSecond);
                if (flowFull) {//流量统计已经达到流量上限，应该停止增加金币的行为
                    isFlowStarted = false;
                }
                if (flowMaxGold <= 0) {//无流量奖励
                    isFlowStarted = false;
                }
                saveFlowGold();
            }
            if (isPowerStarted) {//监听充电开始
                // Charging is sampled once per poll. A poll that finds no charging adds nothing
                // and also switches power off at the end of this pass, so power only restarts
                // through setPowerActive(true), setPowerData or resetPowerGold.
                boolean isCharging = BatteryUtils.isCharging(this);
                if (isCharging) {//在充电的时候，上一个循环时长 * 3的金币
                    powerGoldCount += powerPerSecond * 3;
                }

                powerFull = false;
                if (powerGoldCount >= powerMaxGold) {
                    powerGoldCount = powerMaxGold;
                    if (powerMaxGold > 0) {//当充电上限大于0的时候说明充电奖励完成
                        powerFull = true;
                    }
                }
                double sendGold = powerGoldCount - lastPowerGoldSent;
                if (sendGold >= 1) {
                    EventBus.getDefault().post(new PowerGoldEvent(powerGoldCount, sendGold, powerMaxGold, powerFull));
                    lastPowerGoldSent = (int) powerGoldCount;
                }else {
                    EventBus.getDefault().post(new PowerGoldEvent(powerGoldCount, 0.0, powerMaxGold, powerFull));

                }
                LogUtils.logV(logTag,"充电奖励金币powerGoldCount："+powerGoldCount+",addGold="+sendGold);
                if (powerFull) {//充电统计已经达到充电上限，应该停止增加金币的行为
                    isPowerStarted = false;
                }
                if (powerMaxGold <= 0) {//无充电奖励
                    isPowerStarted = false;
                }
                if (!isCharging) {//充电已经结束，应该停止增加金币的行为
                    isPowerStarted = false;
                }
                savePowerGold();
            }
            LogUtils.logV(logTag, "isStartFlow = " + isFlowStarted + " isStartPower = " + isPowerStarted);
            // The loop only ends here or through an explicit stopPoll; any setter that schedules a
            // poll restarts it.
            if (!(isFlowStarted || isPowerStarted)) {//流量 充电，两则都已停止增加，应该停止轮询
                stopPoll();
            }
        }
    }

    public void setFlowActive(boolean isActive) {
        // Once a side is full, or has no reward, only the reset methods (or forceFlowActive for
        // flow) can turn it back on.
        if (flowFull || flowMaxGold <= 0) {//已达上限或无奖励时不再设置状态
            return;
        }
        this.isFlowStarted = isActive;
        if (isActive) {
            schedulePoll();

        }
    }

    public void setPowerActive(boolean isActive) {
        if (powerFull || powerMaxGold <= 0) {//已达上限或无奖励时不再设置状态
            return;
        }
        this.isPowerStarted = isActive;
        if (isActive) {
            schedulePoll();

        }
    }


    public void forceFlowActive(boolean isActive) {
        // Unlike setFlowActive, this ignores flowFull and the cap. The next poll stops the side
        // again if the count is still at a positive cap or the cap is zero or less.
        this.isFlowStarted = isActive;
        if (isActive) {
            schedulePoll();

        }
    }


    /**
     * 请求网速获取金币的状态
     */
    public final void requestNetSpeedGold(int bytesPerSecond) {
        // Below Android M the permission check is skipped; without permission nothing is
        // requested.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!PermissionUtils.hasPermission(this)) {
                //权限被禁用的处理
                return;
            }
        }
        // The NetSpeedManager singleton is created and bound to the application context on first
        // use, then given the cap and the current count truncated to int.
        if (!NetSpeedManager.getInstance().isReady()) {
            NetSpeedManager.getInstance().create();
            NetSpeedManager.getInstance().bindContext(AppApplication.getAppContext());
        }
        NetSpeedManager.getInstance().requestSpeed((int) flowMaxGold, (int) flowGoldCount, bytesPerSecond, this);
    }

}
