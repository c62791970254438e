/*
 * checkVersion posts the type to "/version/latest" with this object as the callback. onSuccess
 * reads versionName, url and desc from the returned JSON, compares the version with the installed
 * one through isNewer, and either toasts that the app is current or shows a dialog whose download
 * button queues the APK with the system DownloadManager. Errors are only logged.
 */
package com.garrilix.wifi.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import com.garrilix.net.ReportClient;
import com.garrilix.wifi.utils.AppVersionUtil;
import com.garrilix.wifi.utils.LogUtils;
import com.garrilix.wifi.utils.ToastUtil;
import com.google.gson.JsonObject;

/**
 * 软件升级：向服务器查询最新版本，更新时提供下载
 */
public class UpdateChecker implements ReportClient.ReportCallback {

    public Activity activity;

    public UpdateChecker(Activity activity) {
        this.activity = activity;
    }

    public void checkVersion(String type) {
        new ReportClient().post("/version/latest", ReportClient.params("type", type), this);
    }

    /**
     * Compares dotted versions number by number: "1.10.0" is newer than "1.9.2".
     */
    public static boolean isNewer(String latest, String current) {
        // split takes a regex, so the dot is escaped; each part must be a plain integer, and a
        // part such as "2-beta" makes parseInt throw NumberFormatException.
        String[] a = latest.split("\\.");
        String[] b = current.split("\\.");
        // The shorter version is padded with zeros, so "1.2" equals "1.2.0" and the result is
        // false.
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? Integer.parseInt(a[i]) : 0;
            int y = i < b.length ? Integer.parseInt(b[i]) : 0;
            // The first differing part decides: for "1.10.0" against "1.9.2", the second part
            // gives 10 against 9, so true.
            if (x != y) return x > y;
        }
        return false;
    }

    @Override
    public void onSuccess(Object o, int code, String msg) {
        // The cast expects a Gson JsonObject; a missing key makes get return null, and the
        // getAsString that follows then throws.
        JsonObject data = (JsonObject) o;
        String versionName = data.get("versionName").getAsString();
        if (!isNewer(versionName, AppVersionUtil.getVersionName(activity))) {
            ToastUtil.show("当前已是最新版本");
            return;
        }
        String url = data.get("url").getAsString();
        new AlertDialog.Builder(activity)
                .setTitle("发现新版本V" + versionName)
                .setMessage(data.get("desc").getAsString())
                .setNegativeButton("取消", null)
                .setPositiveButton("下载", (dialog, which) -> download(url, versionName))
                .show();
    }

    public void download(String url, String versionName) {
        // The file goes to the public Downloads folder as "wifi-" plus the version plus ".apk",
        // e.g. "wifi-1.10.0.apk", and its notification stays after completion.
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url))
                .setTitle("WiFi V" + versionName)
                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "wifi-" + versionName + ".apk");
        DownloadManager manager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        // enqueue returns at once while the system service runs the download; the returned id is
        // not kept.
        manager.enqueue(request);
        ToastUtil.show("开始下载");
    }

    @Override
    public void onError(boolean netError, int code, String errMsg) {
        // Network and server errors alike only reach the log, and the user sees nothing.
        LogUtils.log("UpdateChecker", "errMsg = " + errMsg);
    }
}
