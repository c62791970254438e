/*
 * Shows details of one AccessPoint, received as the "AccessPoint" extra, as a list of title and
 * content rows. A connected network (non-null wifiInfo) also gets link speed and IP rows. The
 * "删除网络" (delete network) row is added last for a connected network, or for a saved one that is
 * not connected. Tapping that row calls WifiManager.removeNetwork with the config's networkId; on
 * success the last row is dropped and the list is redrawn, and a toast reports either outcome.
 * refreshAdapter builds the adapter on its first call and only passes it new data after that.
 */
package com.garrilix.wifi.v.sample;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garrilix.base.BaseFragmentActivity;
import com.garrilix.wifi.R;
import com.garrilix.wifi.adapter.CommonAdapter;
import com.garrilix.wifi.utils.ToastUtil;
import com.garrilix.wifi.v.sample.bean.AccessPoint;
import com.garrilix.wifi.v.sample.bean.WifiInfoItem;

import java.util.ArrayList;
import java.util.List;

/**
 * WiFi详情
 */
public class WiFiDetailActivity extends BaseFragmentActivity implements View.OnClickListener {

    public RecyclerView recyclerView;
    public CommonAdapter<WifiInfoItem> adapter;
    /**
     * Filled in initData and read again by the delete row's click handler.
     */
    public AccessPoint accessPoint;
    /**
     * When present, the delete row is the last entry, and deleteNetwork relies on this by removing
     * the final element.
     */
    public List<WifiInfoItem> wifiInfoList;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_wifi_detail);
        initViews();
    }

    public final void initViews() {
        View backIv = findViewById(R.id.back_iv);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(
                this, DividerItemDecoration.VERTICAL));
        backIv.setOnClickListener(this);
        initData();
    }

    public final void initData() {
        // Without the extra there is nothing to show, so the screen closes. The return stops the
        // code from reading a null accessPoint below.
        if (getIntent() == null || getIntent().getParcelableExtra("AccessPoint") == null) {
            finish();
            return;
        }
        wifiInfoList = new ArrayList<>();
        accessPoint = getIntent().getParcelableExtra("AccessPoint");
        if (accessPoint.wifiInfo == null) {  //没有连接上的wifi
            wifiInfoList.add(new WifiInfoItem("WiFi名称", accessPoint.ssid));
            // The raw RSSI gets a unit suffix; for example, -55 is shown as "-55dbm".
            wifiInfoList.add(new WifiInfoItem("信号强度", accessPoint.rssi + "dbm"));
            wifiInfoList.add(new WifiInfoItem("加密方式", AccessPoint.securityToString(accessPoint.security,accessPoint.pskType)));
            wifiInfoList.add(new WifiInfoItem("WiFi Mac地址", accessPoint.bssid));
            // A network that is not connected can only be deleted if it is saved.
            if (accessPoint.isSaved()) {
                wifiInfoList.add(new WifiInfoItem("删除网络", ""));
            }
        } else {
            wifiInfoList.add(new WifiInfoItem("WiFi名称", accessPoint.ssid));
            wifiInfoList.add(new WifiInfoItem("信号强度", accessPoint.rssi + "dbm"));
            wifiInfoList.add(new WifiInfoItem("加密方式", AccessPoint.securityToString(accessPoint.security,accessPoint.pskType)));
            wifiInfoList.add(new WifiInfoItem("最大连接速度", accessPoint.wifiInfo.getLinkSpeed() + "mbps"));
            wifiInfoList.add(new WifiInfoItem("分配的ip地址", formatIp(accessPoint.wifiInfo.getIpAddress())));
            wifiInfoList.add(new WifiInfoItem("WiFi Mac地址", accessPoint.bssid));
            wifiInfoList.add(new WifiInfoItem("删除网络", ""));
        }
        refreshAdapter();
    }



    public final void refreshAdapter() {
        if (adapter == null) {
            // The anonymous adapter starts with the list as it is now; later calls pass new data
            // through setData.
            adapter = new CommonAdapter<WifiInfoItem>(this, R.layout.item_wifi_detail, wifiInfoList) {
                @Override
                public void convert(com.garrilix.wifi.adapter.CommonViewHolder holder, final WifiInfoItem item, int position) {
                    View itemView = holder.getView(R.id.itemView);
                    TextView titleTv = (TextView) holder.getView(R.id.titleTv);
                    TextView contentTv = (TextView) holder.getView(R.id.contentTv);
                    TextView deleteTv = (TextView) holder.getView(R.id.deleteTv); //删除网络
                    // Rows are told apart by title text, so the delete row's title must match
                    // exactly. Both branches set all three visibilities and the click handler
                    // because holders are reused between rows.
                    if ("删除网络".equals(item.getTitle())) {
                        deleteTv.setVisibility(View.VISIBLE);
                        titleTv.setVisibility(View.INVISIBLE);
                        contentTv.setVisibility(View.INVISIBLE);
                        itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Deletes the network shown on this screen (the accessPoint
                                // field), not anything taken from the row's item.
                                deleteNetwork(accessPoint);
                            }
                        });
                    } else {
                        deleteTv.setVisibility(View.INVISIBLE);
                        titleTv.setVisibility(View.VISIBLE);
                        contentTv.setVisibility(View.VISIBLE);
                        itemView.setOnClickListener(null);
                        titleTv.setText(item.getTitle());
                        contentTv.setText(item.getContent());
                    }
                }

            };
            recyclerView.setAdapter(adapter);
        } else {
            adapter.setData(wifiInfoList);
        }
    }

    public void deleteNetwork(AccessPoint ap) {
        if (wifiInfoList == null || wifiInfoList.isEmpty()) {
            return;
        }
        // Without a config there is no networkId, so the method returns quietly without a toast.
        if (ap == null || ap.config == null) {
            return;
        }
        WifiManager wifiManager = (WifiManager) getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
        if (wifiManager == null) return;
        // On false, the toast tells the user that the network was set up in system settings and
        // must be deleted there.
        boolean ret = wifiManager.removeNetwork(ap.config.networkId);
        if (ret) {
            // Drops the delete row, which is the last entry, so it disappears after a successful
            // removal.
            wifiInfoList.remove(wifiInfoList.size() - 1);
            refreshAdapter();
        }
        String msg = ret ? "删除网络成功" : "该网络是通过系统设置的，请到系统内删除网络！";
        ToastUtil.showToast(msg, Toast.LENGTH_LONG);
    }

    /**
     * Reads the IPv4 address with the first octet in the lowest byte, as WifiInfo.getIpAddress
     * returns it. For example, 0x0101A8C0 becomes 192.168.1.1. Masking each shifted value with
     * 0xFF strips the sign extension, so a high byte of 128 or more still prints as a positive
     * number.
     */
    public final String formatIp(int ip) {
        return (ip & 0xFF) + "." +
                ((ip >> 8) & 0xFF) + "." +
                ((ip >> 16) & 0xFF) + "." +
                (ip >> 24 & 0xFF);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_iv:
                finish();
                break;
            default:
                break;
        }
    }
}
