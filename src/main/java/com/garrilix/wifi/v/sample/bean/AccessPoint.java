/*
 * Models one WiFi network, built either from a scan result or from a saved WifiConfiguration, and
 * tracks whether it is the current connection. Static helpers classify security from a scan's
 * capability string or from a configuration's key-management bits, and securityToString turns the
 * pair of codes into a label. update keeps the live WifiInfo and NetworkInfo only while they refer
 * to this network; isActive, getStateText and compareTo then read that state. buildConfig fills
 * config for joining. Equality and hashing use only ssid and security, and the object can travel
 * through a Parcel.
 */
package com.garrilix.wifi.v.sample.bean;

import android.content.Context;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.os.Parcel;
import android.os.Parcelable;

import com.garrilix.AppApplication;
import com.garrilix.wifi.R;

/**
 * 一个WiFi网络：扫描结果或已保存的配置，加上它的连接状态
 */
public class AccessPoint implements Comparable<AccessPoint>, Parcelable {

    public static final int SECURITY_NONE = 0;
    public static final int SECURITY_WEP = 1;
    public static final int SECURITY_PSK = 2;
    public static final int SECURITY_EAP = 3;

    public static final int PSK_UNKNOWN = 0;
    public static final int PSK_WPA = 1;
    public static final int PSK_WPA2 = 2;
    public static final int PSK_WPA_WPA2 = 3;

    public String ssid;
    public String bssid;
    /**
     * Starts at Integer.MIN_VALUE, so a network built only from a saved configuration never sets
     * it and sorts below every scanned network with the same active and saved tiers.
     */
    public int rssi = Integer.MIN_VALUE;
    public int security;
    public int pskType;
    public boolean secured;
    public boolean authFailed;
    /**
     * Set through setPassword and copied into the configuration by buildConfig. It is not written
     * to the Parcel, so a copy read back has it null.
     */
    public String password;

    /**
     * Null for a network seen only in a scan until setSavedConfig, update or buildConfig fills it.
     */
    public WifiConfiguration config;
    /**
     * Set by update only while it describes this network; isActive needs both this and networkInfo
     * to be non-null.
     */
    public WifiInfo wifiInfo;
    public NetworkInfo networkInfo;

    public AccessPoint(Context context, ScanResult result) {
        ssid = result.SSID;
        bssid = result.BSSID;
        rssi = result.level;
        // Both codes come from the same capabilities string; for example, "[WPA2-PSK-CCMP][ESS]"
        // gives SECURITY_PSK and PSK_WPA2.
        security = getSecurity(result.capabilities);
        pskType = getPskType(result.capabilities);
        secured = security != SECURITY_NONE;
    }

    public AccessPoint(WifiConfiguration config) {
        // Saved SSIDs carry surrounding double quotes, which are stripped so ssid matches the scan
        // form. A null SSID becomes empty. pskType stays PSK_UNKNOWN on this path, so the label is
        // plain "PSK".
        ssid = config.SSID == null ? "" : config.SSID.replace("\"", "");
        bssid = config.BSSID;
        security = getSecurity(config);
        secured = security != SECURITY_NONE;
        this.config = config;
    }

    /**
     * The checks run in order and the first match wins, so a string holding both "WEP" and "PSK"
     * counts as WEP. "PSK" matches WPA and WPA2 entries alike. Null or anything unmatched counts
     * as open.
     */
    public static int getSecurity(String capabilities) {
        if (capabilities == null) return SECURITY_NONE;
        if (capabilities.contains("WEP")) return SECURITY_WEP;
        if (capabilities.contains("PSK")) return SECURITY_PSK;
        if (capabilities.contains("EAP")) return SECURITY_EAP;
        return SECURITY_NONE;
    }

    public static int getSecurity(WifiConfiguration config) {
        // Key management is tested before the WEP keys, so a PSK or EAP configuration is not
        // reported as WEP even with a key in slot 0. Open is returned only when no such bit is set
        // and the first WEP key is null.
        if (config.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.WPA_PSK)) return SECURITY_PSK;
        if (config.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.WPA_EAP)
                || config.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.IEEE8021X)) {
            return SECURITY_EAP;
        }
        return config.wepKeys != null && config.wepKeys[0] != null ? SECURITY_WEP : SECURITY_NONE;
    }

    public static int getPskType(String capabilities) {
        if (capabilities == null) return PSK_UNKNOWN;
        // "WPA2-PSK" does not contain "WPA-PSK", so the two flags are independent. A WPA2-only
        // string gives PSK_WPA2, and a mixed-mode string listing both gives PSK_WPA_WPA2.
        boolean wpa = capabilities.contains("WPA-PSK");
        boolean wpa2 = capabilities.contains("WPA2-PSK");
        if (wpa && wpa2) return PSK_WPA_WPA2;
        if (wpa2) return PSK_WPA2;
        if (wpa) return PSK_WPA;
        return PSK_UNKNOWN;
    }

    /**
     * pskType is consulted only for PSK; for example, (SECURITY_PSK, PSK_UNKNOWN) gives "PSK", and
     * any unknown security code falls to the open label.
     */
    public static String securityToString(int security, int pskType) {
        switch (security) {
            case SECURITY_WEP:
                return "WEP";
            case SECURITY_PSK:
                if (pskType == PSK_WPA) return "WPA PSK";
                if (pskType == PSK_WPA2) return "WPA2 PSK";
                if (pskType == PSK_WPA_WPA2) return "WPA/WPA2 PSK";
                return "PSK";
            case SECURITY_EAP:
                return "802.1x EAP";
            default:
                return "无";
        }
    }

    /**
     * Adds the double quotes that Android puts around text SSIDs in WifiConfiguration.SSID and
     * WifiInfo.getSSID, so the result compares with those directly.
     */
    public String getQuotedSsid() {
        return "\"" + ssid + "\"";
    }

    public void setSavedConfig(WifiConfiguration config) {
        this.config = config;
    }

    public boolean isSaved() {
        // A configuration counts as saved only with a real network id. A fresh one from
        // buildConfig still holds INVALID_NETWORK_ID, so isSaved is false for it.
        return config != null && config.networkId != WifiConfiguration.INVALID_NETWORK_ID;
    }

    public void setAuthFailed(boolean authFailed) {
        this.authFailed = authFailed;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public boolean isActive() {
        // A state other than DISCONNECTED is enough, so a network that is still connecting counts
        // as active.
        return networkInfo != null && wifiInfo != null
                && networkInfo.getDetailedState() != NetworkInfo.DetailedState.DISCONNECTED;
    }

    /**
     * Takes the connection state when wifiInfo is for this network and drops it otherwise. Returns
     * whether the state changed.
     */
    public boolean update(WifiConfiguration currentConfig, WifiInfo wifiInfo, NetworkInfo networkInfo) {
        // Matches by quoted name, or by network id when this network has a saved config. The id
        // test lets a saved network match even if the reported SSID differs in form.
        boolean mine = wifiInfo != null && (getQuotedSsid().equals(wifiInfo.getSSID())
                || (config != null && config.networkId != WifiConfiguration.INVALID_NETWORK_ID
                && config.networkId == wifiInfo.getNetworkId()));
        if (mine) {
            // Only a scan-only network (config null) adopts currentConfig, and only when its
            // quoted SSID equals that config's SSID; an id match always already has a config.
            if (config == null && currentConfig != null && getQuotedSsid().equals(currentConfig.SSID)) {
                config = currentConfig;
            }
            // Reports a change when either NetworkInfo is null or the detailed state differs. For
            // example, CONNECTING followed by CONNECTED returns true, while a repeated CONNECTED
            // returns false even though wifiInfo is replaced.
            boolean changed = this.networkInfo == null || networkInfo == null
                    || this.networkInfo.getDetailedState() != networkInfo.getDetailedState();
            this.wifiInfo = wifiInfo;
            this.networkInfo = networkInfo;
            return changed;
        }
        // Not this network: clear state left from an earlier match and report the change once;
        // later calls return false.
        if (this.wifiInfo != null) {
            this.wifiInfo = null;
            this.networkInfo = null;
            return true;
        }
        return false;
    }

    public String getStateText() {
        Context context = AppApplication.getAppContext();
        // The order sets precedence: a connected or connecting state beats an auth failure, which
        // beats saved, which beats the security label. Other active states, such as DISCONNECTING,
        // fall through to the later checks.
        if (isActive()) {
            switch (networkInfo.getDetailedState()) {
                case CONNECTED:
                    return context.getString(R.string.network_wifi_status_connected);
                case CONNECTING:
                case AUTHENTICATING:
                case OBTAINING_IPADDR:
                    return context.getString(R.string.network_wifi_status_connecting);
                default:
                    break;
            }
        }
        if (authFailed) {
            return context.getString(R.string.network_wifi_status_auth_failed);
        }
        if (isSaved()) {
            return context.getString(R.string.network_wifi_status_saved);
        }
        // For example, a WPA2-only scan fills the secured string with "WPA2 PSK".
        return secured ? context.getString(R.string.network_wifi_status_secured,
                securityToString(security, pskType)) : context.getString(R.string.network_wifi_status_open);
    }

    /**
     * The config to add: a saved network keeps its own unless a new password was set.
     */
    public void buildConfig() {
        // Otherwise a fresh configuration replaces config and drops any network id it had, so
        // isSaved returns false afterwards.
        if (isSaved() && password == null) {
            return;
        }
        WifiConfiguration newConfig = new WifiConfiguration();
        newConfig.SSID = getQuotedSsid();
        switch (security) {
            case SECURITY_WEP:
                newConfig.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
                newConfig.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
                newConfig.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
                // WEP and PSK keys are wrapped in double quotes, which WifiConfiguration reads as
                // ASCII passphrases.
                newConfig.wepKeys[0] = "\"" + password + "\"";
                break;
            case SECURITY_PSK:
                newConfig.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
                newConfig.preSharedKey = "\"" + password + "\"";
                break;
            case SECURITY_EAP:
                newConfig.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_EAP);
                newConfig.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.IEEE8021X);
                // The enterprise password is passed as is, without quotes.
                newConfig.enterpriseConfig.setPassword(password);
                break;
            default:
                newConfig.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
                break;
        }
        config = newConfig;
    }

    /**
     * The active network first, then saved ones, then by signal, then by name.
     */
    @Override
    public int compareTo(AccessPoint other) {
        // Each tier decides only when the two networks differ, so an active network wins before
        // saved state or signal is looked at.
        if (isActive() != other.isActive()) return isActive() ? -1 : 1;
        if (isSaved() != other.isSaved()) return isSaved() ? -1 : 1;
        // other.rssi comes first in the comparison, so the stronger signal sorts earlier; for
        // example, -50 comes before -70.
        if (rssi != other.rssi) return Integer.compare(other.rssi, rssi);
        return ssid.compareToIgnoreCase(other.ssid);
    }

    /**
     * One network per name and security, whatever the access point.
     */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof AccessPoint)) return false;
        AccessPoint other = (AccessPoint) o;
        // bssid and rssi are ignored, while the same name seen as WEP and as PSK stays two
        // distinct entries.
        return ssid.equals(other.ssid) && security == other.security;
    }

    @Override
    public int hashCode() {
        // Uses exactly the fields that equals compares, so equal objects share a hash code.
        return ssid.hashCode() * 31 + security;
    }

    /**
     * Reads fields in the order writeToParcel writes them; changing one side alone shifts every
     * later field.
     */
    public AccessPoint(Parcel in) {
        ssid = in.readString();
        bssid = in.readString();
        rssi = in.readInt();
        security = in.readInt();
        pskType = in.readInt();
        // Booleans travel as ints, with 1 meaning true.
        secured = in.readInt() == 1;
        authFailed = in.readInt() == 1;
        config = in.readParcelable(WifiConfiguration.class.getClassLoader());
        wifiInfo = in.readParcelable(WifiInfo.class.getClassLoader());
        networkInfo = in.readParcelable(NetworkInfo.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(ssid);
        dest.writeString(bssid);
        dest.writeInt(rssi);
        dest.writeInt(security);
        dest.writeInt(pskType);
        dest.writeInt(secured ? 1 : 0);
        dest.writeInt(authFailed ? 1 : 0);
        dest.writeParcelable(config, flags);
        dest.writeParcelable(wifiInfo, flags);
        dest.writeParcelable(networkInfo, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AccessPoint> CREATOR = new Creator<AccessPoint>() {
        @Override
        public AccessPoint createFromParcel(Parcel in) {
            return new AccessPoint(in);
        }

        @Override
        public AccessPoint[] newArray(int size) {
            return new AccessPoint[size];
        }
    };
}
