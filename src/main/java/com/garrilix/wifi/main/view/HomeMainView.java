/*
 * Shows the home page as a pull-to-refresh list whose first row is a user header and whose other
 * rows are tasks, filled by a presenter and kept current by bus events. Presenter results come in
 * through showItems, onLoadError and onTaskListLoaded. A pull, or a tap on the empty view, asks
 * the presenter again for page 1. The field items is the list handed to the adapter, so header
 * updates change its first element in place and redraw only position 0. Call init before anything
 * else and onDestroy when the page goes away, because init registers with EventBus and onDestroy
 * unregisters.
 */
package com.garrilix.wifi.main.view;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garrilix.base.PullRefreshLayout;
import com.garrilix.base.XLinearLayoutManager;
import com.garrilix.wifi.R;
import com.garrilix.wifi.bean.FlowNetEvent;
import com.garrilix.wifi.bean.GoldEvent;
import com.garrilix.wifi.bean.GoldUpdateEvent;
import com.garrilix.wifi.bean.HomeMainUserDataBean;
import com.garrilix.wifi.bean.HomeMainUserInfo;
import com.garrilix.wifi.bean.HomeTask;
import com.garrilix.wifi.bean.MainHeaderTaskBean;
import com.garrilix.wifi.bean.SynWeChatEvent;
import com.garrilix.wifi.listener.TaskListener;
import com.garrilix.wifi.main.presenter.HomeMainPresenter;
import com.garrilix.wifi.main.view.binder.MainUserInfoBinder;
import com.garrilix.wifi.main.view.binder.TaskBinder;
import com.garrilix.wifi.netspeed.NetSpeedManager;
import com.garrilix.wifi.utils.CountTracker;
import com.garrilix.wifi.utils.GoldUtils;
import com.garrilix.wifi.utils.LogUtils;
import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;
import java.util.List;

import com.drakeet.multitype.MultiTypeAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeMainView implements PullRefreshLayout.OnRefreshListener {
    public static final String TAG = "lvlvgl";
    public Context context;
    public HomeMainPresenter presenter;
    public TaskListener listener;
    public View rootView;

    public MultiTypeAdapter adapter;
    public PullRefreshLayout refreshLayout;

    public TextView emptyView;
    public ProgressBar loadingBar;

    /**
     * Backing list shared with the adapter once showItems runs; this class replaces its contents
     * but never reassigns the field.
     */
    public List<Object> items = new ArrayList<>();

    public HomeMainView(Context context, HomeMainPresenter presenter, TaskListener taskListener) {
        this.context = context;
        this.presenter = presenter;
        this.listener = taskListener;
    }

    /**
     * The page: the header and the tasks in a list that pulls to refresh.
     */
    public void init(Bundle savedInstanceState) {
        // Inflated with a null parent, so the view is not attached here; getRootView hands it out.
        rootView = LayoutInflater.from(context).inflate(R.layout.home_net_change_view_new, null);
        adapter = new MultiTypeAdapter();
        // Each registered class maps to its binder, so every list element must be one of these two
        // classes to be drawn.
        adapter.register(HomeMainUserInfo.class, new MainUserInfoBinder(listener));
        adapter.register(HomeTask.DataBean.ListBean.class, new TaskBinder(listener, GoldEvent.POSITION_HOME));
        RecyclerView recyclerView = rootView.findViewById(R.id.recycler_view);
        emptyView = rootView.findViewById(R.id.empty_view);
        loadingBar = rootView.findViewById(R.id.loading_bar);
        refreshLayout = rootView.findViewById(R.id.pull_refresh_layout);
        recyclerView.setLayoutManager(new XLinearLayoutManager(context));
        // With no item animator, the frequent notifyItemChanged(0) calls from bus events redraw
        // the header without a change animation.
        recyclerView.setItemAnimator(null);
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(this);
        emptyView.setOnClickListener(v -> onRefresh());
        // Registration comes last, after every view field is set, and onDestroy must undo it.
        EventBus.getDefault().register(this);
    }

    public View getRootView() {
        return rootView;
    }

    public void onDestroy() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * 设置任务列表数据
     */
    public void onTaskListLoaded(List<MainHeaderTaskBean> taskBeanList) {
        // Nothing happens if this is called before init or with no task list.
        if (taskBeanList == null || items == null || adapter == null) {
            return;
        }
        // Only the first header found gets the list, and the loop stops there. The redraw targets
        // position 0, so the header is expected at the front.
        for (int i = 0; i < items.size(); i++) {
            Object item = items.get(i);
            if (item == null)
                continue;
            if (item instanceof HomeMainUserInfo) {
                ((HomeMainUserInfo) item).setTaskBeanList(taskBeanList);
                if (adapter.getItemCount() > 0) {
                    adapter.notifyItemChanged(0);
                }
                return;
            }
        }
    }

    /**
     * Stops both spinners. The empty view shows only when the adapter holds no rows, with a null
     * item list counting as none, so an error after a good load keeps the old rows visible.
     */
    public void onLoadError(String message) {
        hideLoading();
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }

        if (adapter != null) {
            if (adapter.getItems() == null || adapter.getItems().isEmpty()) {
                showEmptyView();
            } else {
                hideEmptyView();
            }
        }
        LogUtils.logError(TAG, message);
    }

    /**
     * An empty or null result keeps the current rows and shows the empty view only if the
     * adapter's list is non-null and empty. A non-empty result replaces every row and forces a
     * full redraw.
     */
    public void showItems(List<Object> list) {
        hideLoading();
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
        if (adapter != null) {
            if (list == null || list.isEmpty()) {
                if (adapter.getItems() != null && adapter.getItems().isEmpty()) {
                    showEmptyView();
                }
            } else {
                items.clear();
                items.addAll(list);
                hideEmptyView();
                // The items field itself is passed, so later in-place edits of items are what the
                // adapter draws.
                adapter.setItems(items);
                adapter.notifyDataSetChanged();
            }
        }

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

    public final void hideLoading() {
        if (loadingBar != null) {
            loadingBar.setVisibility(View.GONE);
        }
    }


    /**
     * Acts only when the event reports a sync, and then only counts it with the tracker; the list
     * is left alone.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSynWeChatEvent(SynWeChatEvent event) {
        if (event != null) {
            if (event.isSynWeChat()) {
                LogUtils.logDebug(TAG, "onSynWeChatEvent");
                CountTracker.getInstance().track(context, "count_into_bushu");
            }
        }
    }

    /**
     * When the first row is the header, its gold is reread from Hawk under KEY_USER_GOLD (default
     * "0") and parsed by GoldUtils, then that row is redrawn. The event's own content is not read.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGoldUpdateEvent(GoldUpdateEvent event) {
        if (event == null || items == null || items.isEmpty()) {
            return;
        }

        Object item = items.get(0);
        if (item instanceof HomeMainUserInfo) {
            HomeMainUserDataBean dataBean = ((HomeMainUserInfo) item).getData();
            if (dataBean != null) {
                dataBean.setGold(GoldUtils.parseGold(Hawk.get("KEY_USER_GOLD", "0")));
                if (adapter != null) {
                    adapter.notifyItemChanged(0);
                }
            }
        }
    }

    /**
     * The flow gold counted by PollingService and the speed NetSpeedManager took, in the header.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFlowNetEvent(FlowNetEvent event) {
        // Copies the event's gold count and full flag, plus the current speed, onto the header
        // only when position 0 holds it; otherwise the event is dropped.
        if (!items.isEmpty() && items.get(0) instanceof HomeMainUserInfo) {
            HomeMainUserInfo info = (HomeMainUserInfo) items.get(0);
            info.flowGoldCount = event.flowGoldCount;
            info.flowFull = event.full;
            info.netSpeed = NetSpeedManager.getInstance().speed;
            adapter.notifyItemChanged(0);
        }
    }

    /**
     * Hides the loading and empty views first, so a tap on the empty view clears it at once, and
     * then always requests page 1.
     */
    @Override
    public void onRefresh() {
        hideLoading();
        hideEmptyView();

        if (presenter == null) {
            return;
        }
        presenter.refresh(1);
    }

}
