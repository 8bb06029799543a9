/*
 * Holds a trigger history as a list of events, each a time in seconds and a state. The list starts
 * empty rather than null.
 */
package com.belrifen.home.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 触发历史 (cmd 522 的 data)
 */
public class TriggerSensorHistoryDataBean {

    private List<EventBean> event = new ArrayList<>();

    public List<EventBean> getEvent() {
        return event;
    }

    public static class EventBean {
        /** 触发时间 (秒) */
        private int time;
        /** 0 关门, 1 开门 */
        private int state;

        public int getTime() {
            return time;
        }

        public int getState() {
            return state;
        }
    }
}
