/*
 * Runs a WiFi check screen as a chain of timed phases that add result cards to a list and move a
 * progress ring. initView picks a layout by the WiFi state at that moment. Only the connected
 * layout calls bindViews, which starts the chain; the no-WiFi layout shows only a message.
 * DetectPresenter receives each card through detectWifi or detectSignal, and onWifiResult or
 * onSignalResult continues the chain with that same card. Both layouts request a banner ad, and
 * onAdLoaded keeps the first ad so startWifiPhase can insert it as a card. getRootView stays null
 * until initView has run.
 */
package com.garrilix.wifi.detect.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garrilix.AppApplication;
import com.garrilix.base.XLinearLayoutManager;
import com.garrilix.thread.DelayTask;
import com.garrilix.thread.ThreadHelper;
import com.garrilix.wifi.R;
import com.garrilix.wifi.bean.BannerAdInfo;
import com.garrilix.wifi.bean.GoldEvent;
import com.garrilix.wifi.bean.WifiDetectBean;
import com.garrilix.wifi.detect.presenter.DetectPresenter;
import com.garrilix.wifi.listener.AdLoadListener;
import com.garrilix.wifi.listener.DetectListener;
import com.garrilix.wifi.luckly.model.BannerAdModel;
import com.garrilix.wifi.msdk.presenter.AdPresenter;
import com.garrilix.wifi.utils.LogUtils;
import com.garrilix.wifi.utils.PreferenceUtils;
import com.garrilix.wifi.utils.WifiUtils;
import com.garrilix.wifi.view.BannerAdView;
import com.garrilix.wifi.view.CircleProgress;
import com.garrilix.wifi.web.X5WebViewActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.drakeet.multitype.MultiTypeAdapter;

/**
 * Drives a fixed chain of timed phases: startWifiDetectPhase, then onWifiResult, then
 * startWifiPhase, then startSignalDetectPhase, then onSignalResult. Each step is posted with a
 * delay, so the order below depends on those delays.
 */
public class WifiDetectView implements View.OnClickListener, AdLoadListener {

    /**
     * Tag that onError passes to LogUtils.
     */
    public String logTag = "WifiDetectView";

    public Activity activity;
    public RelativeLayout rootView;
    public RelativeLayout topLayout;
    public ImageView backImage;

    /**
     * The ring moves 0→50 in the WiFi phase, 50→60 in the bridge phase and 60→100 in the signal
     * phase.
     */
    public CircleProgress animationView;
    public View completeIcon;
    public View completeView;
    public TextView signalTextView;
    /**
     * 结果展示
     */
    public RecyclerView recyclerView;
    public BannerAdView bannerAdView;

    public MultiTypeAdapter adapter;
    public DetectPresenter presenter;
    public BannerAdInfo bannerAdInfo;

    /**
     * Newest card first: addItem inserts at index 0, and the adapter is given this same list each
     * time.
     */
    public List<Object> items = new ArrayList<>();

    /**
     * The WiFi phase uses index 1 and the signal phase uses index 0.
     */
    public String[] titles = new String[]{"检测情况", "WiFi检测"};
    /**
     * Attached to the signal card in onSignalResult.
     */
    public String[] signalItems = new String[]{
            "无线模块",
            "信号模块",
            "网络模块",
    };

    /**
     * Attached to the WiFi card in onWifiResult.
     */
    public String[] wifiItems = new String[]{
            "检测WiFi链接引擎",
            "检测网络多线程",
            "检测WiFi内存",
            "检测WiFi网络选择"
    };

    /**
     * Picked at random once in bindViews. Each value is used both as an animation length and as a
     * post delay, so each pair ends together.
     */
    public int wifiDetectDelay, signalDetectDelay;

    /**
     * Views are not created here; initView must run before getRootView returns a view.
     */
    public WifiDetectView(Activity activity, DetectPresenter presenter, DetectListener listener) {
        this.activity = activity;
        this.presenter = presenter;
    }


    public View getRootView() {
        return rootView;
    }

    public void initView(Bundle savedInstanceState) {
        if (activity == null) {
            return;
        }
        // Read once, so connecting or disconnecting later does not switch the layout.
        boolean wifiConnected = WifiUtils.isWifiConnected(activity);
        if (wifiConnected) {
            //有wifi情况
            rootView = (RelativeLayout) LayoutInflater.from(activity).inflate(R.layout.wifi_signal_view, null);
            // In this branch bannerAdView is never assigned, so a loaded ad appears only as a list
            // card.
            loadBannerAd();
            //findViews
            bindViews();
        } else {
            rootView = (RelativeLayout) LayoutInflater.from(activity).inflate(R.layout.wifi_detect_no_wifi_view, null);
            // Both layouts use back_iv, which onClick handles by finishing the activity.
            View backIv = rootView.findViewById(R.id.back_iv);
            backIv.setOnClickListener(this);
            TextView titleTv = rootView.findViewById(R.id.titleTv);
            titleTv.setText("WiFi信号检测");
            TextView textTv = rootView.findViewById(R.id.textTv);

            textTv.setText("您当前未连接WiFi\n无法为您提供信号检测");
            bannerAdView = rootView.findViewById(R.id.bannerAdView);
            loadBannerAd();
        }
    }

    /**
     * With ads disabled nothing is requested. Otherwise the result comes back through onAdLoaded
     * or onError, because this object is passed as the listener.
     */
    public final void loadBannerAd() {
        if (AppApplication.adDisabled) {
            return;
        }
        BannerAdModel bannerAdModel = new BannerAdModel(this);
        String sid = PreferenceUtils.getString("sid", activity);
        bannerAdModel.requestBannerAd(sid, "8");
    }

    public final void bindViews() {
        topLayout = rootView.findViewById(R.id.topLay);
        backImage = rootView.findViewById(R.id.back_iv);
        TextView titleTv = rootView.findViewById(R.id.titleTv);
        animationView = rootView.findViewById(R.id.animationIv);
        completeIcon = rootView.findViewById(R.id.completeIv);
        completeView = rootView.findViewById(R.id.completeTv);
        signalTextView = rootView.findViewById(R.id.wifi_signal_tv);
        recyclerView = rootView.findViewById(R.id.recyclerView);

        backImage.setOnClickListener(this);
        titleTv.setText(WifiUtils.getWifiName());
        recyclerView.setLayoutManager(new XLinearLayoutManager(activity));
        // Cards that addItem inserts fade in over 800 ms through this animator.
        RecyclerView.ItemAnimator itemAnimator = new DetectItemAnimator();
        itemAnimator.setAddDuration(800L);
        recyclerView.setItemAnimator(itemAnimator);

        setupAdapter();

        // randomBetween(4200, 6200) gives 4200 to 6199 ms.
        wifiDetectDelay = randomBetween(4200, 6200);
        signalDetectDelay = randomBetween(3200, 5200);
        // This lasts wifiDetectDelay + 300 ms, because detectWifi fires 300 ms (the post below)
        // plus wifiDetectDelay later. For example, with a delay of 5000 the bar reaches 50 at
        // 5300 ms, when the wait ends.
        animationView.animateProgress(
                0, 50, wifiDetectDelay + 300);

        // The WiFi detect phase begins 300 ms after the ring starts.
        ThreadHelper.postDelayed(new DelayTask() {
            @Override
            public void run() {
                invokeWifiDetectPhase(WifiDetectView.this);
            }
        }, 300L);
    }

    /**
     * Math.random() is in [0, 1), and the cast truncates, so the result lies in [start, end - 1].
     * For example, (3200, 5200) with 0.5 gives 3200 + 1000 = 4200.
     */
    public final int randomBetween(int start, int end) {
        return start + (int) (Math.random() * (end - start));
    }

    public final void setupAdapter() {
        adapter = new MultiTypeAdapter();
        // The list may hold only these two item classes; any other class added through addItem
        // would have no binder.
        adapter.register(WifiDetectBean.class, new WifiDetectBinder());
        adapter.register(BannerAdInfo.class, new BannerAdBinder());
        recyclerView.setAdapter(adapter);
    }

    /**
     * 停止动画
     */
    public void stopAnimation() {
        // The null check covers calls before initView or in the no-WiFi layout, where
        // animationView is never set.
        if (animationView != null) {
            animationView.clearAnimation();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back_iv) {
            if (activity != null) {
                activity.finish();
            }
        }
    }

    @Override
    public void onAdLoaded(List<BannerAdInfo> bannerAdInfos) {
        // A null or empty list hides the banner view if one exists and keeps any ad stored
        // earlier.
        if (bannerAdInfos == null || bannerAdInfos.isEmpty()) {
            if (bannerAdView != null) {
                bannerAdView.setVisibility(View.GONE);
            }
            return;
        }
        // Only the first ad is used. It is kept in a field so startWifiPhase can add it to the
        // list.
        bannerAdInfo = bannerAdInfos.get(0);

        if (bannerAdView != null) {
            bannerAdView.setVisibility(View.VISIBLE);
            bannerAdView.setBannerAdInfo(bannerAdInfo);
            // The listener reads the bannerAdInfo field at click time, so a later onAdLoaded
            // changes what opens.
            bannerAdView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, X5WebViewActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("Url", bannerAdInfo.getUrl());
                    bundle.putString("Title", bannerAdInfo.getTitle());
                    bundle.putString("Task", "H5AD");
                    bundle.putInt("ViewTime", bannerAdInfo.getViewTime());
                    bundle.putBoolean("HasGot", bannerAdInfo.isHasGot());
                    bundle.putInt("position", GoldEvent.POSITION_WITH_DRAW);
                    intent.putExtras(bundle);
                    activity.startActivity(intent);
                }
            });
        }
    }

    /**
     * Failures are only logged; banner visibility stays as it was.
     */
    @Override
    public void onError(int errCode, String errMsg) {
        LogUtils.log(logTag, "errCode = " + errCode + " errMsg = " + errMsg);
    }

    /**
     * The same bean goes to the list and to detectSignal, so onSignalResult must receive that
     * instance to update the visible card.
     */
    public final void startSignalDetectPhase() {
        WifiDetectBean wifiDetectBean = new WifiDetectBean();
        wifiDetectBean.setItemType(0);
        wifiDetectBean.setItemStatus(0);
        wifiDetectBean.setItemText("");
        wifiDetectBean.setTitle(titles[0]);

        addItem(wifiDetectBean);

        // The bar moves from 60 to 100 over signalDetectDelay, the same wait as before
        // detectSignal, so it ends as that call is made.
        animationView.animateProgress(60, 100, signalDetectDelay);
        ThreadHelper.postDelayed(new DelayTask() {
            @Override
            public void run() {
                if (presenter != null) {
                    presenter.detectSignal(wifiDetectBean);
                }
            }
        }, signalDetectDelay);
    }

    /**
     * Inserting at 0 with notifyItemInserted(0) lets the item animator run. Scrolling to 0 keeps
     * the new card in view. If the adapter is not set yet, the item is still stored.
     */
    public final void addItem(Object bean) {
        items.add(0, bean);
        if (adapter != null) {
            adapter.setItems(items);
            adapter.notifyItemInserted(0);
        }
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
        }
    }


    /**
     * 信号结果
     */
    public void onSignalResult(WifiDetectBean wifiDetectBean) {
        // The bean is changed in place, and since it is already in items, notifyDataSetChanged
        // rebinds it.
        wifiDetectBean.setItems(Arrays.asList(signalItems));
        wifiDetectBean.setEnd(true);

        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        // Here the scroll waits 300 ms after the refresh, whereas onWifiResult scrolls at once.
        ThreadHelper.postDelayed(new DelayTask() {
            @Override
            public void run() {
                if (recyclerView != null) {
                    recyclerView.scrollToPosition(0);
                }
            }
        }, 300L);
        // The chain ends here; nothing further is posted.
        showFeedAd();
    }

    /**
     * Repeats the start of bindViews: ring 0→50 over the stored wifiDetectDelay + 300, then the
     * WiFi phase after 300 ms.
     */
    public void startSignalAnimation() {
        animationView.animateProgress(0, 50, wifiDetectDelay + 300);
        ThreadHelper.postDelayed(new DelayTask() {
            @Override
            public void run() {
                invokeWifiDetectPhase(WifiDetectView.this);
            }
        }, 300L);
    }

    public final void showFeedAd() {
        // Uses the AdPresenter instance that getInstance returns for this activity.
        AdPresenter adPresenter = AdPresenter.getInstance(activity);
        adPresenter.showAd(activity);
    }

    /**
     * wifi结果
     */
    public void onWifiResult(WifiDetectBean wifiDetectBean) {
        // Same in-place update as onSignalResult, but with the WiFi item labels.
        wifiDetectBean.setItems(Arrays.asList(wifiItems));
        wifiDetectBean.setEnd(true);

        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
        }
        // After 300 ms the bridge phase starts.
        ThreadHelper.postDelayed(new DelayTask() {
            @Override
            public void run() {
                invokeWifiPhase(WifiDetectView.this);
            }
        }, 300L);
    }

    /**
     * A 500 ms bridge: the ring goes 50→60 and the banner card is inserted if an ad has loaded,
     * then the signal phase follows. Timeline with wifiDetectDelay 5000: card at 300 ms,
     * detectWifi at 5300 ms; after onWifiResult, +300 ms here, +800 ms signal card.
     */
    public final void startWifiPhase() {
        animationView.animateProgress(50, 60, 500L);
        // Both checks are needed: ads must be enabled and an ad must have loaded.
        if (!AppApplication.adDisabled) {
            if (bannerAdInfo != null) {
                addItem(bannerAdInfo);
            }

        }
        ThreadHelper.postDelayed(new DelayTask() {
            @Override
            public void run() {
                invokeSignalDetectPhase(WifiDetectView.this);
            }
        }, 500L);
    }

    /**
     * Replaces the ring with the completion icon and text, and sets the final status line.
     */
    public void showComplete() {
        if (animationView != null) {
            animationView.clearAnimation();
            animationView.setVisibility(View.GONE);
        }
        if (completeView != null) {
            completeView.setVisibility(View.VISIBLE);
        }
        if (completeIcon != null) {
            completeIcon.setVisibility(View.VISIBLE);
        }
        if (signalTextView != null) {
            signalTextView.setText("已完成您的信号检测至100%");
        }
    }

    /**
     * Sets the status text and adds the WiFi card (titles[1]). That card goes to detectWifi after
     * wifiDetectDelay.
     */
    public final void startWifiDetectPhase() {
        if (signalTextView != null) {
            signalTextView.setText("信号检测中");
        }
        WifiDetectBean wifiDetectBean = new WifiDetectBean();
        wifiDetectBean.setItemType(0);
        wifiDetectBean.setItemStatus(0);
        wifiDetectBean.setItemText("");
        wifiDetectBean.setTitle(titles[1]);

        addItem(wifiDetectBean);
        // The wait matches the wifiDetectDelay + 300 animation started before the 300 ms post.
        ThreadHelper.postDelayed(new DelayTask() {
            @Override
            public void run() {
                if (presenter != null) {
                    presenter.detectWifi(wifiDetectBean);
                }
            }
        }, wifiDetectDelay);
    }

    /**
     * 无线信号检测
     */
    public static void invokeWifiDetectPhase(WifiDetectView wifiDetectView) {
        // Static entry points that the posted DelayTask bodies use to move to the next phase.
        wifiDetectView.startWifiDetectPhase();
    }

    public static void invokeSignalDetectPhase(WifiDetectView wifiDetectView) {
        wifiDetectView.startSignalDetectPhase();
    }

    public static void invokeWifiPhase(WifiDetectView wifiDetectView) {
        wifiDetectView.startWifiPhase();
    }

    /**
     * Static accessors that return the matching field of the given view.
     */
    public static Activity getActivity(WifiDetectView wifiDetectView) {
        return wifiDetectView.activity;
    }

    public static BannerAdInfo getBannerAdInfo(WifiDetectView wifiDetectView) {
        return wifiDetectView.bannerAdInfo;
    }

    public static RecyclerView getRecyclerView(WifiDetectView wifiDetectView) {
        return wifiDetectView.recyclerView;
    }

    public static DetectPresenter getPresenter(WifiDetectView wifiDetectView) {
        return wifiDetectView.presenter;
    }
}
