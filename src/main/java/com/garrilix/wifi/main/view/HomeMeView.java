/*
 * Shows the "me" page as a pull-to-refresh list of a user header, banners, tasks, feature entries
 * and other row kinds, loaded from a presenter 200 ms after init and again on each pull. Before
 * each non-empty result is shown, filterMenuItems moves feature entries other than five fixed
 * labels out of the list and into menuItems. openUserSetting then passes menuItems to
 * SettingActivity. A WeChat sync event only sets pendingRefresh, which refreshIfPending turns into
 * one reload. Gold updates redraw the header in place at position 0. init registers with EventBus,
 * and unregisterEventBus undoes it.
 */
package com.garrilix.wifi.main.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garrilix.base.PullRefreshLayout;
import com.garrilix.base.XLinearLayoutManager;
import com.garrilix.wifi.R;
import com.garrilix.wifi.bean.GoldEvent;
import com.garrilix.wifi.bean.GoldUpdateEvent;
import com.garrilix.wifi.bean.HomeBannerInfo;
import com.garrilix.wifi.bean.HomeImageAdTask;
import com.garrilix.wifi.bean.HomeImageTask;
import com.garrilix.wifi.bean.HomeMeCompany;
import com.garrilix.wifi.bean.HomeMeDivider;
import com.garrilix.wifi.bean.HomeMeFeatures;
import com.garrilix.wifi.bean.HomeMeUserInfo;
import com.garrilix.wifi.bean.HomeTask;
import com.garrilix.wifi.bean.HomeWifi;
import com.garrilix.wifi.bean.SynWeChatEvent;
import com.garrilix.wifi.listener.TaskListener;
import com.garrilix.wifi.main.presenter.HomeMePresenter;
import com.garrilix.wifi.main.view.binder.BannerItemBinder;
import com.garrilix.wifi.main.view.binder.CompanyItemBinder;
import com.garrilix.wifi.main.view.binder.DividerItemBinder;
import com.garrilix.wifi.main.view.binder.ImageAdTaskItemBinder;
import com.garrilix.wifi.main.view.binder.ImageTaskItemBinder;
import com.garrilix.wifi.main.view.binder.MeFeatureItemBinder;
import com.garrilix.wifi.main.view.binder.TaskItemBinder;
import com.garrilix.wifi.main.view.binder.UserInfoItemBinder;
import com.garrilix.wifi.main.view.binder.WifiItemBinder;
import com.garrilix.wifi.utils.AppUtils;
import com.garrilix.wifi.utils.GoldUtils;
import com.garrilix.wifi.utils.LogUtils;
import com.garrilix.wifi.v.sample.SettingActivity;
import com.orhanobut.hawk.Hawk;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import com.drakeet.multitype.MultiTypeAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeMeView implements PullRefreshLayout.OnRefreshListener {
    public static final String TAG = "gllvr";
    public Context context;
    public HomeMePresenter presenter;
    public TaskListener listener;

    public RelativeLayout gamesCenterView;
    public RecyclerView recyclerView;
    public XLinearLayoutManager layoutManager;
    public MultiTypeAdapter adapter;
    public PullRefreshLayout refreshLayout;

    public View rootView;
    public TextView emptyView;
    public ProgressBar loadingBar;

    /**
     * Page sent to the presenter. onRefresh resets it to 1 and each non-empty showItems advances
     * it, so after a first good load it reads 2.
     */
    public int page = 1;
    public List<Object> items = new ArrayList<>();
    /**
     * Feature entries that filterMenuItems pulls out of the list for the settings screen. It is
     * created in init, so filterMenuItems needs init to have run.
     */
    public List<HomeMeFeatures.DataBean.ListBean> menuItems;

    /**
     * Set by a sync event and cleared by refreshIfPending.
     */
    public boolean pendingRefresh;

    public HomeMeView(Context context, HomeMePresenter presenter, TaskListener taskListener) {
        this.context = context;
        this.presenter = presenter;
        this.listener = taskListener;
    }

    public void init(Bundle savedInstanceState) {
        // Without a context nothing is built and every view field stays null, so showItems then
        // changes nothing and onError only logs.
        if (context == null) {
            return;
        }

        rootView = LayoutInflater.from(context).inflate(R.layout.home_me_view, null);
        menuItems = new ArrayList<>();
        adapter = new MultiTypeAdapter();
        adapter.register(HomeMeUserInfo.class, new UserInfoItemBinder(listener));
        adapter.register(HomeBannerInfo.class, new BannerItemBinder());
        adapter.register(HomeTask.DataBean.ListBean.class, new TaskItemBinder(listener, GoldEvent.POSITION_HOME_ME));
        adapter.register(HomeMeFeatures.DataBean.ListBean.class, new MeFeatureItemBinder());
        adapter.register(HomeMeDivider.class, new DividerItemBinder());
        adapter.register(HomeMeCompany.class, new CompanyItemBinder());
        adapter.register(HomeImageTask.class, new ImageTaskItemBinder());
        adapter.register(HomeWifi.class, new WifiItemBinder());
        adapter.register(HomeImageAdTask.class, new ImageAdTaskItemBinder());

        gamesCenterView = rootView.findViewById(R.id.games_center_view);
        recyclerView = rootView.findViewById(R.id.recycler_view);
        emptyView = rootView.findViewById(R.id.empty_view);

        loadingBar = rootView.findViewById(R.id.loading_bar);
        loadingBar.setVisibility(View.GONE);

        refreshLayout = rootView.findViewById(R.id.pull_refresh_layout);

        layoutManager = new XLinearLayoutManager(context);
        layoutManager.setOrientation(XLinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // 禁止刷新动画
        recyclerView.setItemAnimator(null);
        refreshLayout.setOnRefreshListener(this);
        // The first load is queued on the root view 200 ms after init instead of running inside
        // it.
        rootView.postDelayed(new Runnable() {
            @Override
            public void run() {
                onRefresh();
            }
        }, 200);

        // A tap retries only when AppUtils reports a network; otherwise it does nothing.
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppUtils.isNetworkAvailable())
                    onRefresh();
            }
        });

        // Registered last, after the views exist; unregisterEventBus is the matching call.
        EventBus.getDefault().register(this);

    }

    /**
     * Hands out the games_center_view found inside the inflated layout, not the inflated root
     * itself.
     */
    public View getRootView() {
        return gamesCenterView;
    }

    public void onRequestStart() {
    }

    public void onError(String message) {
        hideLoading();
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }

        // Unlike showItems, a null adapter.getItems() here also shows the empty view.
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
     * An empty or null result never clears rows already shown; the empty view appears only when
     * adapter.getItems() is non-null and empty.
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
                // Filtering runs before setItems, so entries moved to menuItems never reach the
                // adapter.
                filterMenuItems();
                hideEmptyView();
                adapter.setItems(items);
                adapter.notifyDataSetChanged();

                // Advanced only on a non-empty result, so an empty reply does not move the page
                // on.
                page++;
            }
        }
    }

    /**
     * Walks a CopyOnWriteArrayList copy so that removing from items inside the loop cannot throw
     * ConcurrentModificationException. Entries labelled user agreement, privacy policy, about us,
     * version update or contact support stay in the list, and the user-agreement entry is flagged
     * first. Every other feature entry moves to menuItems. Example: [header, A, 用户协议] becomes
     * [header, 用户协议], with menuItems [A]. Empty items returns early and leaves menuItems as it
     * was.
     */
    public final void filterMenuItems() {
        if (items == null || items.isEmpty())
            return;

        // Cleared on each call so that entries from an earlier load do not pile up.
        menuItems.clear();
        List<Object> itemsCopy = new CopyOnWriteArrayList<>(items);
        for (Object item : itemsCopy) {
            if (item instanceof HomeMeFeatures.DataBean.ListBean) {
                HomeMeFeatures.DataBean.ListBean bean = (HomeMeFeatures.DataBean.ListBean) item;

                if ("用户协议".equals(bean.getText())
                        || "隐私政策".equals(bean.getText())
                        || "关于我们".equals(bean.getText())
                        || "版本更新".equals(bean.getText())
                        || "联系客服".equals(bean.getText())) {
                    if ("用户协议".equals(bean.getText())) {
                        bean.setFirst(true);
                    }
                } else {
                    menuItems.add(bean);
                    // remove(Object) drops the first element equal to this bean.
                    items.remove(item);
                }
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

    @Override
    public void onRefresh() {
        // Paging restarts at 1, so a pull always reloads from the first page.
        page = 1;
        hideLoading();
        hideEmptyView();

        if (presenter == null) {
            return;
        }
        // The presenter's onRequestStart is called before loadPage.
        presenter.onRequestStart();
        presenter.loadPage(page);
    }

    /**
     * Runs one reload if a sync event arrived since the last call. The flag is cleared before the
     * reload, so each event causes at most one.
     */
    public void refreshIfPending() {
        if (pendingRefresh) {
            pendingRefresh = false;
            onRefresh();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSynWeChatEvent(SynWeChatEvent event) {
        if (event != null) {
            if (event.isSynWeChat()) {
                // Only records the need; the reload waits until refreshIfPending is called.
                pendingRefresh = true;
                LogUtils.logDebug(TAG, "onSynWeChatEvent");
            }
        }
    }

    /**
     * Same header refresh as the home page: when position 0 is a HomeMeUserInfo, its gold is
     * reread from Hawk under KEY_USER_GOLD (default "0") and that row is redrawn.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGoldUpdateEvent(GoldUpdateEvent event) {
        if (event == null || items == null || items.isEmpty()) {
            return;
        }

        Object item = items.get(0);
        if (item instanceof HomeMeUserInfo) {
            HomeMeUserInfo.DataBean dataBean = ((HomeMeUserInfo) item).getData();
            if (dataBean != null) {
                dataBean.setGold(GoldUtils.parseGold(Hawk.get("KEY_USER_GOLD", "0")));
                if (adapter != null) {
                    adapter.notifyItemChanged(0);
                }
            }
        }
    }

    public void unregisterEventBus() {
        EventBus.getDefault().unregister(this);
    }


    /**
     * Sends menuItems as a Serializable extra under HomeMeFeaturesList. The cast holds for the
     * ArrayList created in init.
     */
    public void openUserSetting() {
        Intent intent = new Intent(context, SettingActivity.class);
        intent.putExtra("HomeMeFeaturesList", (Serializable) menuItems);
        context.startActivity(intent);
    }
}
