package com.garrilix.wifi.listener;

import com.garrilix.wifi.bean.HomeMainSignBean;

/**
 * The results of a page's reward requests.
 */
public interface ResultListener {
    default void onSignSuccess(HomeMainSignBean bean) {
    }

    /**
     * A sign reward; isLast when it was the last day of the week.
     */
    default void onShowGold(String data, boolean isLast) {
    }

    default void onTaskGold(int gold) {
    }

    default void onAdGold(int gold, String code) {
    }

    default void onError(int errorCode, String errorMsg) {
    }
}
