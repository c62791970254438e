/*
 * Success or failure callback of a request; HomeRewardVideoModel passes 0 as totalPage.
 */
package com.garrilix.wifi.listener;

public interface LoadDataListener<T> {
    void onLoadDataSuccess(T data, int totalPage);

    void onLoadDataFail(String msg, int code);
}
