package com.belrifen.home.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Random on/off ("away") mode of a plug as the server answers it:
 * {"enable","time":[start,end] (minutes),"week":[7],"port":[..]}. startTime and endTime
 * ([hour, minute]) are filled locally from "time".
 */
public class RandomGeneratorInfo {
    private int enable;
    private List<Integer> week = new ArrayList<>();
    private List<Integer> port = new ArrayList<>();
    private transient List<Integer> startTime = new ArrayList<>();
    private transient List<Integer> endTime = new ArrayList<>();

    public int getEnable() {
        return enable;
    }

    public List<Integer> getWeek() {
        return week;
    }

    public List<Integer> getPort() {
        return port;
    }

    public void setPort(List<Integer> port) {
        this.port = port;
    }

    public List<Integer> getStartTime() {
        return startTime;
    }

    public List<Integer> getEndTime() {
        return endTime;
    }

    @Override
    public String toString() {
        return "RandomGeneratorInfo{enable=" + enable + ", week=" + week + ", port=" + port
                + ", startTime=" + startTime + ", endTime=" + endTime + '}';
    }
}
