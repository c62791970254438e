/*
 * Keeps the header's task list current: the constructor registers with EventBus and posts to
 * "/task/header" at once, and each GoldUpdateEvent posts again. Replies are parsed into
 * MainHeaderTaskBean objects and passed to showHeaderTasks with the type "header". Failures reach
 * onError with the message only.
 */
package com.garrilix.wifi.main.model;

import com.garrilix.AppApplication;
import com.garrilix.net.ReportClient;
import com.garrilix.wifi.bean.GoldUpdateEvent;
import com.garrilix.wifi.bean.MainHeaderTaskBean;
import com.garrilix.wifi.listener.RequestListener;
import com.garrilix.wifi.utils.PreferenceUtils;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.List;

/**
 * The header's video tasks: loaded at once and again whenever the user's gold changes.
 */
public class TaskModel implements ReportClient.ReportCallback {

    public RequestListener listener;

    public TaskModel(RequestListener listener) {
        this.listener = listener;
        EventBus.getDefault().register(this);
        load();
    }

    public final void load() {
        // The sid is read from the preferences on every load, so a sid saved later is used by the
        // next request.
        new ReportClient().post("/task/header",
                ReportClient.params("sid", PreferenceUtils.getString("sid", AppApplication.getAppContext())), this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGoldUpdateEvent(GoldUpdateEvent event) {
        load();
    }

    @Override
    public void onSuccess(Object o, int code, String msg) {
        List<MainHeaderTaskBean> tasks = new Gson().fromJson((JsonElement) o,
                new TypeToken<List<MainHeaderTaskBean>>() {
                }.getType());
        listener.showHeaderTasks(tasks, "header");
    }

    @Override
    public void onError(boolean netError, int code, String errMsg) {
        listener.onError(errMsg);
    }
}
