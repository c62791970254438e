/*
 * Models the me page's feature entries as nested types: the outer class and DataBean carry no
 * fields, and each ListBean is one entry with its links, label, notice and layout flags. ListBean
 * implements Serializable and holds only strings and booleans, so a whole entry can be serialized,
 * for example into an Intent extra.
 */
package com.garrilix.wifi.bean;

import java.io.Serializable;

/**
 * 我的页面的功能入口
 */
public class HomeMeFeatures {

    public static class DataBean {

        /**
         * 一个入口：url非空时打开url，否则打开h5Url；notice显示在右侧
         */
        public static class ListBean implements Serializable {
            public String url;
            public String text;
            public String h5Url;
            public String notice;
            /**
             * Has a getter but no setter here; like first, it is false until assigned.
             */
            public boolean hideDivider;
            /**
             * The first entry of the me page's group, with a gap above it.
             */
            public boolean first;

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public String getText() {
                return text;
            }

            public void setText(String text) {
                this.text = text;
            }

            public String getH5Url() {
                return h5Url;
            }

            public void setH5Url(String h5Url) {
                this.h5Url = h5Url;
            }

            public String getNotice() {
                return notice;
            }

            public void setNotice(String notice) {
                this.notice = notice;
            }

            public boolean isHideDivider() {
                return hideDivider;
            }

            public boolean isFirst() {
                return first;
            }

            public void setFirst(boolean first) {
                this.first = first;
            }
        }
    }
}
