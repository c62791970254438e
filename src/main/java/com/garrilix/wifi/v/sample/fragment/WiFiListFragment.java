/*
 * Shows nearby Wi-Fi networks and the current connection, and launches the other network checks.
 * onCreateView registers a broadcast receiver, a Wi-Fi network callback and a 15-second scan
 * timer, then binds the views; onDestroyView undoes all three. Broadcasts and capability changes
 * start two background Single pipelines: loadAccessPoints rebuilds the whole list from scan
 * results and saved configs, and refreshAccessPoints re-reads the connection and updates the
 * states in the existing list. Both pipelines share the networkInfo, wifiInfo, currentConfig and
 * accessPoints fields, which are written on io threads and read on the main thread. Row callbacks
 * from the adapter open a password dialog, connect directly, or open a detail screen.
 */
package com.garrilix.wifi.v.sample.fragment;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gyf.immersionbar.ImmersionBar;
import com.garrilix.base.BaseFragment;
import com.garrilix.thread.DelayTask;
import com.garrilix.thread.ThreadHelper;
import com.garrilix.wifi.R;
import com.garrilix.wifi.s.activity.DetectActivity;
import com.garrilix.wifi.s.activity.NetActivity;
import com.garrilix.wifi.s.activity.SignalActivity;
import com.garrilix.wifi.utils.NetworkUtils;
import com.garrilix.wifi.utils.ToastUtil;
import com.garrilix.wifi.v.sample.WiFiDetailActivity;
import com.garrilix.wifi.v.sample.adapter.AccessPointAdapter;
import com.garrilix.wifi.v.sample.bean.AccessPoint;
import com.garrilix.wifi.v.sample.bean.PageSelectEvent;
import com.garrilix.wifi.view.WifiDialog;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

public class WiFiListFragment extends BaseFragment implements View.OnClickListener {

    /**
     * wifi未打开：显示开启wifi界面，显示提示信息
     * wifi已打开：显示wifi列表
     */
    public RelativeLayout openWifiLayout;
    public TextView wifiListText;
    public RecyclerView recyclerView;

    public TextView wifiNameText;
    public TextView wifiSafeDesText;

    public WifiManager wifiManager;
    public WifiBroadcastReceiver wifiReceiver;
    /**
     * Handle for the periodic scan started in startScanTimer. onDestroyView disposes it.
     */
    public Disposable scanDisposable;
    /**
     * Set from getActivity() in onCreateView. Most methods use it without a null check, so they
     * must run after that assignment.
     */
    public FragmentActivity activity;

    /**
     * networkInfo, wifiInfo and currentConfig together describe the current connection.
     * onCreateView and the io-thread refreshes write them, and every access point update reads
     * them.
     */
    public NetworkInfo networkInfo;
    public WifiInfo wifiInfo;
    /**
     * Saved configuration of the connected network, looked up by network id. handleAuthError also
     * uses it to find which row to mark.
     */
    public WifiConfiguration currentConfig;
    /**
     * Last list delivered by loadAccessPoints. It stays null until the first load completes, and
     * both refreshConnectionState and handleAuthError check for that.
     */
    public List<AccessPoint> accessPoints;


    public AccessPointAdapter adapter;
    /**
     * Latest network reported by networkCallback.onAvailable. Capability changes are acted on only
     * for this network.
     */
    public Network currentNetwork;

    public static WiFiListFragment newInstance() {
        return new WiFiListFragment();
    }

    @Override
    public void initImmersionBar() {
        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.fullScreen(false);
        immersionBar.keyboardEnable(false);
        // Lays the content out below the status bar, with white status and navigation bars.
        immersionBar.fitsSystemWindows(true);
        immersionBar.statusBarColor("#ffffff");
        immersionBar.navigationBarColor("#ffffff");
        immersionBar.init();
    }

    /**
     * Wires the four feature buttons and the open-Wi-Fi button to onClick, and the adapter's three
     * row callbacks to methods of this fragment.
     */
    public final void initViews(View contentView) {
        TextView wifiSafeBtnTv = contentView.findViewById(R.id.wifiSafeBtnTv);
        TextView wifiSpeedBtnTv = contentView.findViewById(R.id.wifiSpeedBtnTv);
        TextView wifiSignalBtnTv = contentView.findViewById(R.id.wifiSignalBtnTv);
        TextView wifiCheckBtnTv = contentView.findViewById(R.id.wifiCheckBtnTv);
        openWifiLayout = contentView.findViewById(R.id.openWifiLay);
        View openWifiTv = contentView.findViewById(R.id.openWifiTv);

        wifiNameText = contentView.findViewById(R.id.wifiNameTv);
        wifiSafeDesText = contentView.findViewById(R.id.wifiSafeDesTv);

        wifiListText = contentView.findViewById(R.id.wifiListTv);

        recyclerView = contentView.findViewById(R.id.recyclerView);
        // This reads activity, so onCreateView must assign it before calling this method.
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(activity, DividerItemDecoration.VERTICAL);
        recyclerView.addItemDecoration(dividerItemDecoration);

        wifiCheckBtnTv.setOnClickListener(this);
        wifiSignalBtnTv.setOnClickListener(this);
        wifiSpeedBtnTv.setOnClickListener(this);
        wifiSafeBtnTv.setOnClickListener(this);
        openWifiTv.setOnClickListener(this);

        adapter = new AccessPointAdapter();

        adapter.setOnConnectClickListener(this::showPasswordDialog);
        adapter.setOnStateChangedListener(this::updateWifiInfo);
        adapter.setOnDetailClickListener(this::openDetail);

        recyclerView.setAdapter(adapter);

        // Sets the initial layout for the current Wi-Fi state. The CONNECTIVITY_ACTION branch of
        // the receiver calls it again later.
        updateVisibility();
    }

    public Network getCurrentNetwork() {
        return currentNetwork;
    }

    /**
     * Called by the adapter when a row's state changes, and by showPasswordDialog before a direct
     * connect. It does nothing once the fragment is detached or before the header views are bound.
     */
    public void updateWifiInfo(AccessPoint accessPoint) {
        if (isActivityGone()) return;

        if (wifiNameText == null || wifiSafeDesText == null) {
            return;
        }

        wifiNameText.setText(accessPoint.ssid);
        String state = accessPoint.getStateText();

        String wifiStatusConnected = activity.getString(R.string.network_wifi_status_connected);
        // The connected state is matched by its display string. The fixed message appears only
        // when getStateText returns exactly the localized connected text; any other state text is
        // shown as it is.
        if (wifiStatusConnected.equals(state)) {
            wifiSafeDesText.setText("WiFi连接成功，安全保护中");
        } else {
            wifiSafeDesText.setText(state);
        }
    }

    /**
     * If any of these conditions holds, the activity or views may no longer be usable, so callers
     * skip UI work.
     */
    public final boolean isActivityGone() {
        if (activity == null || activity.isFinishing() ||
                activity.isDestroyed() || !isAdded() || isDetached()) {
            return true;
        }
        return false;
    }

    /**
     * 根据networkId查找已保存的wifi配置
     */
    public final WifiConfiguration findConfiguration(int networkId) {
        // Without fine location permission the method returns null, and connection state is then
        // computed with no saved config.
        int permissionRes = ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION);

        if (PackageManager.PERMISSION_GRANTED != permissionRes) {
            return null;
        }
        List<WifiConfiguration> wifiConfigurationList = wifiManager.getConfiguredNetworks();
        if (wifiConfigurationList != null) {
            for (WifiConfiguration configuration : wifiConfigurationList) {
                if (wifiInfo != null &&
                        networkId == configuration.networkId
                ) {
                    // Returns the first configuration in list order whose networkId matches.
                    return configuration;
                }
            }
        }

        return null;
    }

    /**
     * Called from the receiver when a supplicant broadcast reports ERROR_AUTHENTICATING.
     */
    public void handleAuthError() {
        if (currentConfig != null) {
            // This temporary AccessPoint serves only as a lookup key for indexOf, which relies on
            // AccessPoint.equals.
            AccessPoint accessPoint = new AccessPoint(currentConfig);
            accessPoint.setAuthFailed(true);
            // The listed network of the same name and security is marked and shown.
            int index = accessPoints == null ? -1 : accessPoints.indexOf(accessPoint);
            if (index >= 0) {
                accessPoints.get(index).setAuthFailed(true);
                adapter.setData(accessPoints);
            }
        }
    }

    public void setNetwork(Network currentNetwork) {
        this.currentNetwork = currentNetwork;
    }

    /**
     * Returns null when the service is unavailable or there is no active network.
     */
    public NetworkInfo getActiveNetworkInfo() {
        ConnectivityManager connectivityManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            return connectivityManager.getActiveNetworkInfo();
        }
        return null;
    }

    public ConnectivityManager.NetworkCallback networkCallback = new ConnectivityManager.NetworkCallback() {
        @Override
        public void onAvailable(@NonNull Network network) {
            super.onAvailable(network);
            // Stores the network so that later capability changes can be matched against it.
            setNetwork(network);
        }

        @Override
        public void onCapabilitiesChanged(@NonNull Network network, @NonNull NetworkCapabilities networkCapabilities) {
            super.onCapabilitiesChanged(network, networkCapabilities);
            Network currentNetwork = getCurrentNetwork();
            // Events for other Wi-Fi networks are ignored. Before any onAvailable, currentNetwork
            // is null and equals returns false. Passing null to refreshAccessPoints keeps the
            // previous networkInfo.
            if (network.equals(currentNetwork)) {
                refreshAccessPoints(null);
            }
        }
    };

    /**
     * Runs on an io thread through loadAccessPoints. It builds a fresh list, skips duplicates,
     * attaches matching saved configs, applies the current connection state, then sorts the list
     * and emits it.
     */
    private void collectAccessPoints(SingleEmitter<List<AccessPoint>> emitter) throws Exception {
        List<AccessPoint> accessPoints = new ArrayList<>();
        //获取所有Wi-Fi
        List<ScanResult> scanResultList = wifiManager.getScanResults();
        if (wifiInfo != null && wifiInfo.getNetworkId() != WifiConfiguration.INVALID_NETWORK_ID) {
            // Only currentConfig is refreshed here. wifiInfo is not re-read, so connection state
            // can lag until refreshAccessPoints runs.
            currentConfig = findConfiguration(wifiInfo.getNetworkId());
        }

        if (scanResultList != null) {
            for (ScanResult scanResult : scanResultList) {
                if (TextUtils.isEmpty(scanResult.SSID)) continue;
                AccessPoint accessPoint = new AccessPoint(activity.getApplicationContext(), scanResult);
                // Uses AccessPoint.equals. When several scan results are equal, only the first in
                // scan-result order is kept.
                if (accessPoints.contains(accessPoint)) {
                    continue;
                }
                //获取配置的wifi列表
                List<WifiConfiguration> configuredNetworks = null;

                // The permission check and the saved-network list are repeated for every scan
                // result.
                int permissionRes = ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION);
                boolean fineLocationPermission = PackageManager.PERMISSION_GRANTED == permissionRes;

                if (fineLocationPermission) {
                    configuredNetworks = wifiManager.getConfiguredNetworks();
                }

                if (configuredNetworks != null) {
                    // If several configurations match, setSavedConfig is called for each, and the
                    // last match in the list is the one left.
                    for (WifiConfiguration configuration : configuredNetworks) {
                        if ((accessPoint.getQuotedSsid()).equals(configuration.SSID)) {
                            accessPoint.setSavedConfig(configuration);
                        }
                    }
                }
                // 更新当前连接状态
                if (wifiInfo != null && networkInfo != null) {
                    // Without both connection objects the points keep their default state. This
                    // happens, for example, after onCreateView when no network was connected.
                    accessPoint.update(currentConfig, wifiInfo, networkInfo);
                }
                accessPoints.add(accessPoint);
            }
        }
        // The order comes from AccessPoint's compareTo.
        Collections.sort(accessPoints);
        emitter.onSuccess(accessPoints);
    }

    /**
     * The receiver calls this for every handled action except supplicant changes. Each call starts
     * a new subscription, and its result replaces accessPoints and the adapter data on the main
     * thread.
     */
    public final void loadAccessPoints() {
        Single.create((SingleEmitter<List<AccessPoint>> emitter) ->
                collectAccessPoints(emitter)
        )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<List<AccessPoint>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(List<AccessPoint> accessPoints) {
                        // Stored so that refreshConnectionState and handleAuthError work on the
                        // same list the adapter was given.
                        WiFiListFragment.this.accessPoints = accessPoints;
                        adapter.setData(WiFiListFragment.this.accessPoints);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                });
    }

    /**
     * Runs on an io thread. A null info keeps the previous networkInfo; wifiInfo is always
     * re-read, and currentConfig is re-read when the network id is valid.
     */
    private void refreshConnectionState(NetworkInfo info, SingleEmitter<List<AccessPoint>> emitter) throws Exception {

        if (info != null) {
            networkInfo = info;
        }
        wifiInfo = wifiManager.getConnectionInfo();

        if (wifiInfo != null
                && wifiInfo.getNetworkId() != WifiConfiguration.INVALID_NETWORK_ID) {
            // When the network id is invalid, currentConfig keeps its previous value.
            currentConfig = findConfiguration(wifiInfo.getNetworkId());
        }

        // Before the first load there is no list to update; that load takes the state above.
        if (accessPoints == null) {
            // Returning without onSuccess means the observer gets no callback for this call.
            return;
        }
        boolean changed = false;

        for (AccessPoint accessPoint : accessPoints) {
            // Every point is updated, not only up to the first change, so all states come from the
            // same connection snapshot.
            if (accessPoint.update(currentConfig, wifiInfo, networkInfo)) {
                changed = true;
            }
        }
        if (changed) {
            // The shared list is sorted in place on the io thread, and only when some state
            // changed.
            Collections.sort(accessPoints);
        }
        emitter.onSuccess(accessPoints);
    }

    /**
     * The NETWORK_STATE_CHANGED_ACTION branch calls this with the broadcast's NetworkInfo, and
     * networkCallback calls it with null.
     */
    public void refreshAccessPoints(NetworkInfo info) {
        Single.create((SingleEmitter<List<AccessPoint>> emitter) ->
                refreshConnectionState(info, emitter)
        )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<List<AccessPoint>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(List<AccessPoint> accessPoints) {
                        adapter.setData(accessPoints);
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }
                });
    }

    /**
     * 监听WiFi状态变化的广播
     */
    public class WifiBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action == null) return;
            switch (action) {
                case "android.net.wifi.CONFIGURED_NETWORKS_CHANGE":
                case WifiManager.SCAN_RESULTS_AVAILABLE_ACTION:
                case "android.net.wifi.LINK_CONFIGURATION_CHANGED":
                    loadAccessPoints();
                    break;
                case WifiManager.NETWORK_STATE_CHANGED_ACTION:
                    // This action both rebuilds the list and refreshes its state. The two Singles
                    // run independently, so either result may reach the adapter last.
                    loadAccessPoints();
                    NetworkInfo networkInfo = intent.getParcelableExtra(
                            WifiManager.EXTRA_NETWORK_INFO);
                    refreshAccessPoints(networkInfo);
                    break;
                case ConnectivityManager.CONNECTIVITY_ACTION:
                    loadAccessPoints();
                    //延迟500毫秒刷新UI
                    ThreadHelper.postDelayed(new DelayTask() {
                        @Override
                        public void run() {
                            updateVisibility();
                        }
                    }, 500);
                    break;
                case WifiManager.SUPPLICANT_STATE_CHANGED_ACTION:
                    // A missing extra yields -1, which is not ERROR_AUTHENTICATING, so only
                    // authentication failures mark a row.
                    int error = intent.getIntExtra(WifiManager.EXTRA_SUPPLICANT_ERROR, -1);
                    if (error == WifiManager.ERROR_AUTHENTICATING) {
                        handleAuthError();
                    }
                    break;
                default:
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.wifiCheckBtnTv:
                //WiFi检测
                activity.startActivity(new Intent(activity, NetActivity.class));
                activity.overridePendingTransition(R.anim.anim_fade_in, R.anim.anim_fade_out);
                break;

            case R.id.wifiSignalBtnTv:
                //网络信号
                activity.startActivity(new Intent(activity, SignalActivity.class));
                activity.overridePendingTransition(R.anim.anim_fade_in, R.anim.anim_fade_out);
                break;

            case R.id.wifiSpeedBtnTv:
                //网络测速
                EventBus.getDefault().post(new PageSelectEvent(2));
                break;

            case R.id.wifiSafeBtnTv:
                //安全检测
                activity.startActivity(new Intent(activity, DetectActivity.class));
                activity.overridePendingTransition(R.anim.anim_fade_in, R.anim.anim_fade_out);
                break;

            case R.id.openWifiTv:
                //打开wifi
                if (wifiManager != null) {
                    // Views are not changed here. updateVisibility runs from the
                    // CONNECTIVITY_ACTION branch of the receiver.
                    wifiManager.setWifiEnabled(true);
                }
                break;
        }
    }

    /**
     * Pairs with onDestroyView, which disposes the timer and unregisters both the receiver and
     * networkCallback. Calling this twice replaces wifiReceiver, and the earlier receiver can then
     * no longer be unregistered.
     */
    public final void registerListeners() {
        registerWifiReceiver();
        startScanTimer();

        ConnectivityManager connectivityManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            connectivityManager.registerNetworkCallback(
                    new NetworkRequest.Builder()
                            .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                            .build(),
                    networkCallback
            );
        }
    }

    public final void connectPoint(AccessPoint accessPoint) {
        // buildConfig must fill accessPoint.config before it is passed to addNetwork.
        accessPoint.buildConfig();
        int networkId = wifiManager.addNetwork(accessPoint.config);
        // Passing true makes the system attempt this connection and disable the other configured
        // networks.
        wifiManager.enableNetwork(networkId, true);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        //获取管理器
        activity = getActivity();
        RelativeLayout contentView = (RelativeLayout) inflater.inflate(R.layout.activity_wifi_list, container, false);
        wifiManager = (WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);

        // 注册监听
        registerListeners();

        //初始化页面显示
        initViews(contentView);

        // The initial connection objects are captured only when a network is connected. Otherwise
        // they stay null until refreshAccessPoints sets them.
        if (NetworkUtils.isConnected()) {
            networkInfo = getActiveNetworkInfo();
            wifiInfo = wifiManager.getConnectionInfo();
        }

        return contentView;
    }

    public final boolean isWifiEnabled(WifiManager wifiManager) {
        return wifiManager != null && wifiManager.isWifiEnabled();
    }

    /**
     * Runs on an io thread for each interval tick: at once, then every 15 seconds. The tick value
     * is unused. Results arrive later through SCAN_RESULTS_AVAILABLE_ACTION, which reloads the
     * list.
     */
    private void startScan(Long aLong) throws Exception {
        wifiManager.startScan();
    }

    /**
     * 每隔15秒扫描一次wifi
     */
    public final void startScanTimer() {
        // The disposable is kept so onDestroyView can stop the repeated scans.
        scanDisposable = Observable.interval(0, 15, TimeUnit.SECONDS)
                .observeOn(Schedulers.io())
                .doOnNext(aLong -> startScan(aLong))
                .subscribe();
    }


    @Override
    public void onInvisible() {
        super.onInvisible();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (scanDisposable != null) {
            if (!scanDisposable.isDisposed()) {
                scanDisposable.dispose();
            }
        }
        // Pairs with registerListeners in onCreateView. Unregistering a receiver that was never
        // registered throws IllegalArgumentException.
        activity.unregisterReceiver(wifiReceiver);
        ((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).unregisterNetworkCallback(networkCallback);
    }


    /**
     * 注册wifi广播
     */
    public final void registerWifiReceiver() {
        // Each call creates a new receiver, so only the one stored last can be unregistered.
        wifiReceiver = new WifiBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // These two actions are literal strings and must match the same literals in onReceive.
        filter.addAction("android.net.wifi.CONFIGURED_NETWORKS_CHANGE");
        filter.addAction("android.net.wifi.LINK_CONFIGURATION_CHANGED");
        filter.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION);
        // The receiver is registered on the activity, so onDestroyView unregisters it through that
        // same activity.
        activity.registerReceiver(wifiReceiver, filter);
    }

    /**
     * 根据wifi是否开启显示对应的UI
     */
    public final void updateVisibility() {
        // Reads the live enabled state on each call. The views must already be bound, so this only
        // works after initViews.
        if (isWifiEnabled(wifiManager)) {
            openWifiLayout.setVisibility(View.GONE);
            wifiListText.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.VISIBLE);
        } else {
            openWifiLayout.setVisibility(View.VISIBLE);
            wifiListText.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);

            // The header texts are overwritten only in the disabled branch. When Wi-Fi is enabled
            // they keep whatever updateWifiInfo last set.
            wifiNameText.setText("WiFi未开启");
            wifiSafeDesText.setText("连接WiFi获得更多的服务");
        }
    }


    /**
     * 需要密码时展示WiFi密码dialog，否则直接连接
     */
    public void showPasswordDialog(AccessPoint accessPoint) {
        // The dialog and its listeners are built on every call, but the dialog is shown only for a
        // secured network with no saved config. Any other point connects directly.
        WifiDialog wifiDialog = new WifiDialog(activity, false);
        wifiDialog.setCanceledOnTouchOutside(false);

        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_wifi_input_password, null);
        TextView titleText = view.findViewById(R.id.titleTv);
        EditText editText = view.findViewById(R.id.pwEditText);
        ImageView pwSeeIv = view.findViewById(R.id.pwSeeIv);
        TextView cancelText = view.findViewById(R.id.cancel_tv);
        TextView sureText = view.findViewById(R.id.sureTv);

        titleText.setText(accessPoint.ssid);

        pwSeeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The identity comparison works because both transformation methods come from
                // their getInstance singletons.
                if (editText.getTransformationMethod() ==
                        HideReturnsTransformationMethod.getInstance()) {
                    editText.setTransformationMethod(
                            PasswordTransformationMethod.getInstance());
                    pwSeeIv.setSelected(false);
                } else {
                    editText.setTransformationMethod(
                            HideReturnsTransformationMethod.getInstance());
                    pwSeeIv.setSelected(true);
                }
                Spannable text = editText.getText();
                if (!TextUtils.isEmpty(text)) {
                    // Places the cursor at the end of the text after switching visibility.
                    Selection.setSelection(text, text.length());
                }

            }
        });

        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (wifiDialog != null && wifiDialog.isShowing()) {
                    wifiDialog.dismiss();
                }
            }
        });

        sureText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty password keeps the dialog open and shows a toast. Any non-empty text is
                // accepted.
                if (!TextUtils.isEmpty(editText.getText())) {
                    String password = editText.getText().toString();
                    accessPoint.setPassword(password);
                    connectPoint(accessPoint);
                    if (wifiDialog != null && wifiDialog.isShowing()) {
                        wifiDialog.dismiss();
                    }
                } else {
                    ToastUtil.show("请输入密码！");
                }
            }
        });
        // For example, an open network, or a secured one with a saved config, skips the dialog;
        // connectPoint still rebuilds the config through buildConfig.
        if (!accessPoint.isSaved() && (accessPoint.secured)) {
            wifiDialog.setCustomView(view);
            wifiDialog.show();
        } else {
            // The header shows the point's state text as it is at this moment, before the
            // connection attempt.
            updateWifiInfo(accessPoint);
            connectPoint(accessPoint);
        }
    }


    public void openDetail(AccessPoint accessPoint) {
        Intent intent = new Intent(activity, WiFiDetailActivity.class);
        // The point travels as an Intent extra, so AccessPoint must be Parcelable or Serializable
        // to match a putExtra overload.
        intent.putExtra("AccessPoint", accessPoint);
        activity.startActivity(intent);
    }
}
