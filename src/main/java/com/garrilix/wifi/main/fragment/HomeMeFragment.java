/*
 * Hosts the "me" page: HomeMePresenter is built in onCreateView, and its view's root becomes this
 * fragment's view. While the fragment is registered with EventBus, from onCreate to onDestroy, a
 * GoldEvent for POSITION_HOME_ME opens a GoldDialogFragment. The RefreshHomeEvent that dialog
 * posts on closing refreshes the page. The refresh position is shared with BatteryChangeFragment,
 * so both pages reload when either one's gold dialog closes while both are registered.
 */
package com.garrilix.wifi.main.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garrilix.base.BaseLazyFragment;
import com.garrilix.wifi.bean.GoldEvent;
import com.garrilix.wifi.bean.RefreshHomeEvent;
import com.garrilix.wifi.dialog.fragment.GoldDialogFragment;
import com.garrilix.wifi.listener.TaskListener;
import com.garrilix.wifi.main.presenter.HomeMePresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的页面：HomeMePresenter建立的HomeMeView；本页任务的金币在这里领取
 */
public class HomeMeFragment extends BaseLazyFragment implements TaskListener {

    public HomeMePresenter presenter;

    public static HomeMeFragment newInstance() {
        return new HomeMeFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        presenter = new HomeMePresenter(getActivity(), this);
        // The presenter receives the saved state before its root view is returned as this
        // fragment's view.
        presenter.onCreate(savedInstanceState);
        return presenter.view.getRootView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        presenter.onDestroy();
    }

    @Override
    public void openUserSetting() {
        presenter.view.openUserSetting();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGoldEvent(GoldEvent event) {
        if (event.isShow() && event.getPosition() == GoldEvent.POSITION_HOME_ME) {
            GoldDialogFragment dialog = GoldDialogFragment.newInstance();
            // This calls setData and then show directly, rather than showDialog; event.getType()
            // fills the action sent to the server.
            dialog.setData(event.getType(), event.getAction(), event.getPosition(), event.getTaskId(),
                    event.getPkgName(), RefreshHomeEvent.POSITION_HOME_OTHER);
            dialog.show(getChildFragmentManager(), "GoldDialog");
        }
    }

    /**
     * A gold dialog of this page closed: the list is loaded again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshHomeEvent(RefreshHomeEvent event) {
        if (event.isRefresh() && event.getPosition() == RefreshHomeEvent.POSITION_HOME_OTHER) {
            presenter.view.onRefresh();
        }
    }
}
