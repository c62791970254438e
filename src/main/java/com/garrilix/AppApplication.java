package com.garrilix;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;

import com.orhanobut.hawk.Hawk;

import java.util.UUID;

/**
 * The Application: sets up Hawk and holds the static context and the switches the code reads.
 */
public class AppApplication extends Application {

    @SuppressLint("StaticFieldLeak")
    public static Context context;
    public static AppApplication instance;

    /**
     * 关闭广告（横幅、信息流、激励视频）
     */
    public static boolean adDisabled;
    public static boolean debugLogEnabled;
    /**
     * 奖励功能（金币弹窗、任务刷新）
     */
    public static boolean featureEnabled = true;
    /**
     * Set when the app sends the user to a system settings screen.
     */
    public static boolean isOpenSettings;
    /**
     * True while MainActivity is resumed.
     */
    public static boolean isHomeActivityOnTop;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        context = getApplicationContext();
        Hawk.init(context).build();
    }

    public static boolean isDebugEnabled() {
        return debugLogEnabled;
    }

    public static AppApplication getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return context;
    }

    /**
     * This device's id: made once and kept.
     */
    public static String getAccountId() {
        String accountId = Hawk.get("KEY_ACCOUNT_ID", "");
        if (accountId.isEmpty()) {
            accountId = UUID.randomUUID().toString();
            Hawk.put("KEY_ACCOUNT_ID", accountId);
        }
        return accountId;
    }
}
