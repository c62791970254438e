/*
 * Drives the me page: it reads the stored sid and either starts a sign-in through AgreementConfig
 * or asks HomeModel for a page of the "me" list. Results and errors go to HomeMeView. The
 * presenter is the RequestListener for both the model and AgreementConfig, so a success callback
 * from either one re-enters loadPage at page 1.
 */
package com.garrilix.wifi.main.presenter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.garrilix.wifi.listener.RequestListener;
import com.garrilix.wifi.listener.TaskListener;
import com.garrilix.wifi.main.model.AgreementConfig;
import com.garrilix.wifi.main.model.HomeModel;
import com.garrilix.wifi.main.view.HomeMeView;
import com.garrilix.wifi.utils.PreferenceUtils;

import java.util.List;

/**
 * The me page's presenter: its list ("me") from the server for the signed-in device.
 */
public class HomeMePresenter implements RequestListener<Object> {

    public Context context;
    public HomeMeView view;
    public HomeModel homeModel;

    public HomeMePresenter(Context context, TaskListener listener) {
        this.context = context;
        view = new HomeMeView(context, this, listener);
        homeModel = new HomeModel(this);
    }

    public void onCreate(Bundle savedInstanceState) {
        view.init(savedInstanceState);
    }

    public void onRequestStart() {
        view.onRequestStart();
    }

    /**
     * With no sid yet the device signs in first; the first page loads once it is signed in.
     */
    public void loadPage(int page) {
        String sid = PreferenceUtils.getString("sid", context);
        if (TextUtils.isEmpty(sid)) {
            new AgreementConfig(this).fetchUserInfo(sid);
        } else {
            homeModel.loadPage(sid, "me", page);
        }
    }

    @Override
    public void onSuccess(int code, String msg) {
        // Each success reloads from page 1 and reads sid again, so if sid is still empty at that
        // point another sign-in starts.
        loadPage(1);
    }

    @Override
    public void onError(String errMsg) {
        // Errors take the same path as onLoadFailed, with code 1.
        onLoadFailed(errMsg, 1);
    }

    @Override
    public void onListResult(List<Object> list, int code) {
        view.showItems(list);
    }

    @Override
    public void onLoadFailed(String msg, int code) {
        view.onError(msg);
    }

    public void onDestroy() {
        view.unregisterEventBus();
    }
}
