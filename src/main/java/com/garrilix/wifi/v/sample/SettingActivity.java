/*
 * Builds the settings menu at runtime. It adds three fixed rows (service agreement, privacy
 * agreement, software upgrade), then any feature rows passed in the intent. Each row is a BarView
 * with its bean as tag, and onClick reads that tag to either run the upgrade check or open
 * X5WebViewActivity. On API 23 and above the upgrade check needs WRITE_EXTERNAL_STORAGE. When that
 * is missing, checkUpdate requests it with code 1000, and onRequestPermissionsResult runs the
 * check once every result is granted.
 */
package com.garrilix.wifi.v.sample;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.gyf.immersionbar.ImmersionBar;
import com.garrilix.AppApplication;
import com.garrilix.base.BaseActivity;
import com.garrilix.wifi.R;
import com.garrilix.wifi.bean.HomeMeFeatures;
import com.garrilix.wifi.main.model.AgreementConfig;
import com.garrilix.wifi.update.UpdateChecker;
import com.garrilix.wifi.utils.AppVersionUtil;
import com.garrilix.wifi.utils.DensityUtil;
import com.garrilix.wifi.view.BarView;
import com.garrilix.wifi.web.X5WebViewActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 设置界面
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Created on the first checkUpdate and reused after that. The permission callback only runs
     * the check if this was already set by the checkUpdate call that asked for the permission.
     */
    public UpdateChecker updateChecker;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        setupStatusBar();
        initItems();
    }

    /**
     * Sets white status and navigation bars with dark icons and text, so they stay readable on the
     * white background.
     */
    public final void setupStatusBar() {
        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.barColor("#ffffff");
        immersionBar.navigationBarDarkIcon(true);
        immersionBar.fitsSystemWindows(true);
        immersionBar.statusBarColor("#ffffff");
        immersionBar.navigationBarColor("#ffffff");
        immersionBar.statusBarDarkFont(true, 0.2f);
        immersionBar.init();
    }

    /**
     * 初始化菜单项
     */
    public final void initItems() {
        findViewById(R.id.back).setOnClickListener(this);
        LinearLayout taskLay = findViewById(R.id.taskLay);
        // Clearing first stops a repeated initItems call from adding duplicate rows.
        taskLay.removeAllViews();
        // Every row is full width and 50dp tall, and all rows share this one params object.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(this, 50));
        List<HomeMeFeatures.DataBean.ListBean> items = new ArrayList<>();

        HomeMeFeatures.DataBean.ListBean protocolBean = new HomeMeFeatures.DataBean.ListBean();
        // An empty url makes onClick fall back to the H5 address.
        protocolBean.setUrl("");
        protocolBean.setText("服务协议");
        String url = AgreementConfig.AppConfig.getProtocolUrl();
        // Uses the configured agreement address when it is present, otherwise a fixed fallback
        // address.
        protocolBean.setH5Url(TextUtils.isEmpty(url) ? "https://agreement.example/user/index.html" : url);
        items.add(protocolBean);

        HomeMeFeatures.DataBean.ListBean privacyBean = new HomeMeFeatures.DataBean.ListBean();
        privacyBean.setUrl("");
        privacyBean.setText("隐私协议");
        String privacyUrl = AgreementConfig.AppConfig.getPrivacyUrl();
        privacyBean.setH5Url(TextUtils.isEmpty(privacyUrl) ? "https://agreement.example/privacy/index.html" : privacyUrl);
        items.add(privacyBean);

        HomeMeFeatures.DataBean.ListBean upgradeBean = new HomeMeFeatures.DataBean.ListBean();
        // onClick looks for this marker value to start the upgrade check instead of opening a web
        // page.
        upgradeBean.setUrl("appUpgrade");
        upgradeBean.setText("软件升级");
        upgradeBean.setH5Url("");
        // A non-empty notice puts text on the right side: this "V" followed by the app's version
        // name.
        upgradeBean.setNotice("V");
        items.add(upgradeBean);
        // The me page's features that it moved here (HomeMeView.openUserSetting).
        List<HomeMeFeatures.DataBean.ListBean> features =
                (List<HomeMeFeatures.DataBean.ListBean>) getIntent().getSerializableExtra("HomeMeFeaturesList");
        if (features != null) {
            items.addAll(features);
        }

        for (HomeMeFeatures.DataBean.ListBean item : items) {
            BarView lineView = new BarView(this);
            lineView.setLayoutParams(params);
            lineView.setLeftText(item.getText());
            TextView rightTextView = lineView.getRightTextView();
            // Rows with a notice show it on the right side. The other rows clear the right view's
            // drawables and hide it.
            if (!TextUtils.isEmpty(item.getNotice())) {
                rightTextView.setText(item.getNotice() + AppVersionUtil.getVersionName(AppApplication.getAppContext()));
                rightTextView.setVisibility(View.VISIBLE);
            } else {
                rightTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                rightTextView.setVisibility(View.GONE);
            }
            // A divider is drawn unless the bean asks to hide it.
            lineView.setLine(!item.isHideDivider());
            // The tag carries the bean to onClick, which decides the action from it.
            lineView.setTag(item);
            lineView.setOnClickListener(this);
            taskLay.addView(lineView);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            finish();
        } else {
            // Views without a tag give null and are ignored.
            HomeMeFeatures.DataBean.ListBean item = (HomeMeFeatures.DataBean.ListBean)v.getTag();
            if (item == null) return;

            String url = item.getUrl();
            if ("appUpgrade".equals(url)) {
                checkUpdate();
            } else {
                Intent intent = new Intent(this, X5WebViewActivity.class);
                Bundle extras = new Bundle();
                // A non-empty url wins over the H5 address. For example, the agreement rows have
                // an empty url, so their H5 address is loaded.
                extras.putString("Url", TextUtils.isEmpty(url) ? item.getH5Url() : url);
                extras.putString("Task", "Login");
                extras.putString("Title", item.getText());
                intent.putExtras(extras);
                startActivity(intent);
            }
        }
    }

    public final void checkUpdate() {
        if (updateChecker == null) {
            updateChecker = new UpdateChecker(this);
        }

        // Below API 23, permissions are granted at install time, so the check runs right away.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {
            updateChecker.checkVersion("3");
        } else {
            requestStoragePermission();
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    public void requestStoragePermission() {
        // The permission is checked again so that no prompt is shown when it is already held.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1000);
        }
    }

    /**
     * Returns false on the first denied result. An empty array counts as all granted.
     */
    public final boolean allGranted(int[] grantResults) {
        for (int result : grantResults) {
            if (result == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only replies to this screen's code 1000 request are handled; if any result is denied,
        // nothing happens.
        if (requestCode == 1000) {
            if (allGranted(grantResults)) {
                if (updateChecker != null) {
                    updateChecker.checkVersion("3");
                }
            }
        }
    }
}
