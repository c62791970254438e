package com.garrilix.wifi.main.model;

import com.garrilix.net.ReportClient;
import com.garrilix.wifi.bean.RewardVideoBean;
import com.garrilix.wifi.listener.LoadDataListener;
import com.garrilix.wifi.utils.GoldUtils;
import com.garrilix.wifi.utils.LogUtils;
import com.google.gson.Gson;
import com.google.gson.JsonElement;

/**
 * The reward requests: the server credits the reward and answers with the gold added and the
 * user's new total, which is kept as KEY_USER_GOLD.
 */
public class HomeRewardVideoModel implements ReportClient.ReportCallback {

    public LoadDataListener<RewardVideoBean> listener;

    public HomeRewardVideoModel(LoadDataListener<RewardVideoBean> listener) {
        this.listener = listener;
    }

    /**
     * A video task watched to its end.
     */
    public void submitTask(String sid, String task) {
        submit("/task/video", "sid", sid, "task", task);
    }

    /**
     * The gold of an action, such as a finished countdown ("timer").
     */
    public void receiveGold(String sid, String action, String taskId, String pkgName) {
        submit("/gold/receive", "sid", sid, "action", action, "task_id", taskId, "pkg_name", pkgName);
    }

    public void receiveSign(String sid, int day) {
        submit("/sign", "sid", sid, "day", String.valueOf(day));
    }

    public void receiveFlow(String sid, String gold) {
        submit("/flow/reward", "sid", sid, "gold", gold);
    }

    public void receivePower(String sid, String gold) {
        submit("/power/reward", "sid", sid, "gold", gold);
    }

    public void receiveAppTask(String sid, String pkgName) {
        submit("/task/app", "sid", sid, "pkg_name", pkgName);
    }

    public final void submit(String path, String... params) {
        new ReportClient().post(path, ReportClient.params(params), this);
    }

    @Override
    public void onSuccess(Object o, int code, String msg) {
        RewardVideoBean bean = new Gson().fromJson((JsonElement) o, RewardVideoBean.class);
        GoldUtils.saveGold(bean.total);
        listener.onLoadDataSuccess(bean, 0);
    }

    @Override
    public void onError(boolean netError, int code, String errMsg) {
        listener.onLoadDataFail(errMsg, code);
    }

    /**
     * A page's handling of a credited reward; a refused one is logged.
     */
    public abstract static class Reward implements LoadDataListener<RewardVideoBean> {
        @Override
        public void onLoadDataFail(String msg, int code) {
            LogUtils.e("HomeRewardVideoModel", "reward errMsg = " + msg);
        }
    }
}
