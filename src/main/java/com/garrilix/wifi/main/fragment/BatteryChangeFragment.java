/*
 * Hosts the charging page built by MainPresenter and reacts to EventBus events between
 * registration in onCreate and removal in onDestroy. The presenter is made in onCreateView, and
 * its view's root is added into the inflated layout in onViewCreated; lifecycle calls are then
 * forwarded to that view. A GoldEvent for the power-up task opens a GoldDialogFragment. That
 * dialog's dismissal posts a RefreshHomeEvent with POSITION_HOME_OTHER, which brings the list back
 * here; HomeMeFragment reacts to the same position while it is registered.
 */
package com.garrilix.wifi.main.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garrilix.base.BaseLazyFragment;
import com.garrilix.wifi.R;
import com.garrilix.wifi.bean.GoldEvent;
import com.garrilix.wifi.bean.HelpEvent;
import com.garrilix.wifi.bean.NetworkChangeEvent;
import com.garrilix.wifi.bean.RefreshHomeEvent;
import com.garrilix.wifi.dialog.fragment.GoldDialogFragment;
import com.garrilix.wifi.dialog.fragment.HelpDialogFragment;
import com.garrilix.wifi.dialog.fragment.ShowGoldDialogFragment;
import com.garrilix.wifi.listener.GoldListener;
import com.garrilix.wifi.main.presenter.MainPresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 充电页面：MainPresenter建立的BatteryChangeNewView，以及它的金币与帮助弹窗
 */
public class BatteryChangeFragment extends BaseLazyFragment implements GoldListener {

    /**
     * Compared with HelpEvent.getType(); this page ignores any other type.
     */
    public static final int HELP_CHARGE = 1;

    public MainPresenter presenter;
    public HelpDialogFragment helpDialog;

    public static BatteryChangeFragment newInstance() {
        return new BatteryChangeFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The presenter must exist before onViewCreated, which reads presenter.view.
        presenter = new MainPresenter(getActivity(), this);
        return inflater.inflate(R.layout.home_main_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The view is told it was created before its root is attached; the cast below needs
        // home_main_fragment's root to be a ViewGroup.
        presenter.view.onViewCreated(savedInstanceState);
        ((ViewGroup) view).addView(presenter.view.getRootView());
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.view.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        presenter.view.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistered before the view is torn down, so no event delivered later on the main
        // thread reaches the destroyed view.
        EventBus.getDefault().unregister(this);
        presenter.view.onDestroy();
    }

    @Override
    public void showGoldDialog(int gold, boolean isSign) {
        ShowGoldDialogFragment dialog = ShowGoldDialogFragment.newInstance();
        // The gold is passed as text and parsed again by the dialog; that dialog posts no refresh,
        // so this page does not reload when it closes.
        dialog.setData(String.valueOf(gold), RefreshHomeEvent.POSITION_HOME_OTHER, isSign);
        dialog.show(getChildFragmentManager(), "ShowGoldDialog");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHelpEvent(HelpEvent event) {
        if (event.getType() == HELP_CHARGE) {
            helpDialog = HelpDialogFragment.newInstance();
            helpDialog.show(getChildFragmentManager(), "HelpDialog");
        }
    }

    /**
     * The task rows' gold; closing its dialog reloads the list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGoldEvent(GoldEvent event) {
        if (event.isShow() && event.getPosition() == GoldEvent.POSITION_HOME_POWER_UP_TASK) {
            // Arguments are positional: event.getType() fills the action that is sent to the
            // server, and event.getAction() fills the goldAction parameter.
            GoldDialogFragment.newInstance().showDialog(getChildFragmentManager(), "GoldDialog", event.getType(),
                    event.getSdkType(), event.getAction(), event.getPosition(), event.getTaskId(), event.getPkgName(),
                    RefreshHomeEvent.POSITION_HOME_OTHER);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshHomeEvent(RefreshHomeEvent event) {
        if (event.isRefresh() && event.getPosition() == RefreshHomeEvent.POSITION_HOME_OTHER) {
            presenter.view.loadData();
        }
    }

    /**
     * Back online: the list that failed to load is loaded again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetworkChangeEvent(NetworkChangeEvent event) {
        presenter.view.reloadIfNeeded();
    }
}
