/*
 * One row of the detection list, filled through setters. DetectPresenter sets itemStatus to 1 when
 * a check passes and to 2 when it fails, and writes the result text to itemText. It does not set
 * itemType, title, items or end.
 */
package com.garrilix.wifi.bean;

import java.util.List;

/**
 * 检测列表的一行：标题、检测项、结果文字，end表示检测完成
 */
public class WifiDetectBean {

    public int itemType;
    public int itemStatus;
    public String itemText;
    public String title;
    public List<String> items;
    public boolean end;

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public void setItemStatus(int itemStatus) {
        this.itemStatus = itemStatus;
    }

    public void setItemText(String itemText) {
        this.itemText = itemText;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setItems(List<String> items) {
        this.items = items;
    }

    public void setEnd(boolean end) {
        this.end = end;
    }
}
