/*
 * Nests the task list's entry type: HomeTask and DataBean carry no fields, and each ListBean is
 * one task. Of ListBean's fields, only countdown has a setter, and only countdown and
 * hasGotStepRed have getters. The others are accessed as public fields.
 */
package com.garrilix.wifi.bean;

/**
 * 任务列表
 */
public class HomeTask {

    public static class DataBean {

        /**
         * 一个任务：type为app（使用应用）、video（看视频）或其他（领金币，action为其类型）；
         * countdown秒后可领；done表示已完成
         */
        public static class ListBean {
            public String id;
            public String type;
            public String action;
            public String title;
            public String desc;
            public int gold;
            public int countdown;
            public boolean done;
            public String pkg;
            public boolean hasGotStepRed;

            public int getCountdown() {
                return countdown;
            }

            public void setCountdown(int countdown) {
                this.countdown = countdown;
            }

            public boolean isHasGotStepRed() {
                return hasGotStepRed;
            }
        }
    }
}
