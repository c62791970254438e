/*
 * Holds an installed app's label, package name and byte count, so a traffic list can show it and
 * pass it to another screen as a Parcelable Intent extra.
 */
package com.garrilix.wifi.v.sample.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 一个已安装的应用及它在所选时段用的流量（字节）
 */
public class PackageLocal implements Parcelable {

    public String appName;
    public String packageName;
    /**
     * Received plus sent bytes; TrafficRankFragment sorts on it and PackageItemBinder formats it
     * as a size.
     */
    public long flow;

    public PackageLocal(String appName, String packageName, long flow) {
        this.appName = appName;
        this.packageName = packageName;
        this.flow = flow;
    }

    public String getAppName() {
        return appName;
    }

    public String getPackageName() {
        return packageName;
    }

    /**
     * Reads two strings and then a long, in the same order as writeToParcel.
     */
    public PackageLocal(Parcel in) {
        appName = in.readString();
        packageName = in.readString();
        flow = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(appName);
        dest.writeString(packageName);
        dest.writeLong(flow);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Lets Parcel rebuild the object, for example from the extra that PackageItemBinder attaches.
     */
    public static final Creator<PackageLocal> CREATOR = new Creator<PackageLocal>() {
        @Override
        public PackageLocal createFromParcel(Parcel in) {
            return new PackageLocal(in);
        }

        @Override
        public PackageLocal[] newArray(int size) {
            return new PackageLocal[size];
        }
    };
}
