package com.garrilix.wifi.listener;

import com.garrilix.wifi.bean.FlowExchangeBean;

/**
 * The charging page's host: shows the gold credited.
 */
public interface GoldListener {
    /**
     * isSign for a sign reward, false for the power reward.
     */
    void showGoldDialog(int gold, boolean isSign);

    default void onAdStatus(String status) {
    }

    default void onGoldReward(int gold) {
    }

    default void onFlowExchange(FlowExchangeBean bean) {
    }
}
