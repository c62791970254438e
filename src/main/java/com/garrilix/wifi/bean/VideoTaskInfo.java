/*
 * Wraps a video task in data; remain_time is the only DataBean field with both a getter and a
 * setter, while id, title and gold are read as public fields.
 */
package com.garrilix.wifi.bean;

/**
 * 视频任务：remain_time秒后可看，看完得gold金币
 */
public class VideoTaskInfo {

    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        public String id;
        public String title;
        public int gold;
        public int remain_time;

        public int getRemain_time() {
            return remain_time;
        }

        public void setRemain_time(int remain_time) {
            this.remain_time = remain_time;
        }
    }
}
