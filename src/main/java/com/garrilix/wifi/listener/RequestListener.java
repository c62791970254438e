package com.garrilix.wifi.listener;

import com.garrilix.wifi.bean.MainHeaderTaskBean;

import java.util.List;

/**
 * What the models answer to a page: each page takes the answers it asks for.
 */
public interface RequestListener<T> {
    /**
     * The user info is fetched (the device is signed in).
     */
    default void onSuccess(int code, String msg) {
    }

    default void onError(String errMsg) {
    }

    /**
     * A refresh of the page's list ended; data is the number of rows.
     */
    default void onRequestSuccess(T data, int requestType) {
    }

    default void onRequestFail(String msg) {
    }

    /**
     * The page's list from the server, code is the request type or page asked for.
     */
    default void onListResult(List<Object> list, int code) {
    }

    default void onLoadFailed(String msg, int code) {
    }

    default void showHeaderTasks(List<MainHeaderTaskBean> tasks, String type) {
    }
}
