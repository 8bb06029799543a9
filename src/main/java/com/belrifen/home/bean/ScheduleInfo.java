package com.belrifen.home.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A schedule rule of a power plug (port) or of the melody light (switch, r, g, b, br, point,
 * delay, spk) as the server answers it. day: UTC seconds of a one-off rule (0 when weekly);
 * time: minutes of the day of a weekly rule (0 when one-off); week: 7 entries, index 0 = Sunday.
 */
public class ScheduleInfo implements Serializable {
    private int id;
    private int en;
    private int day;
    private int time;
    /** per port: 0 off, 1 on, 2 unchanged */
    private List<Integer> port = new ArrayList<>();
    private List<Integer> week = new ArrayList<>();
    @SerializedName("switch")
    private int switchX;
    private int r;
    private int g;
    private int b;
    private int br;
    private int point;
    private int delay;
    private int spk;
    /** year, month, day shown (filled locally) */
    private List<Integer> displayDate = new ArrayList<>();
    /** hour, minute shown (filled locally) */
    private List<Integer> displayTime = new ArrayList<>();

    public int getId() {
        return id;
    }

    public int getEn() {
        return en;
    }

    public void setEn(int en) {
        this.en = en;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public int getTime() {
        return time;
    }

    public List<Integer> getPort() {
        return port;
    }

    public List<Integer> getWeek() {
        return week;
    }

    public int getSwitchX() {
        return switchX;
    }

    public int getR() {
        return r;
    }

    public int getG() {
        return g;
    }

    public int getB() {
        return b;
    }

    public int getBr() {
        return br;
    }

    public int getPoint() {
        return point;
    }

    public int getDelay() {
        return delay;
    }

    public int getSpk() {
        return spk;
    }

    public List<Integer> getDisplayDate() {
        return displayDate;
    }

    public void setDisplayDate(List<Integer> displayDate) {
        this.displayDate = displayDate;
    }

    public List<Integer> getDisplayTime() {
        return displayTime;
    }

    public void setDisplayTime(List<Integer> displayTime) {
        this.displayTime = displayTime;
    }
}
