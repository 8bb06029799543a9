package com.belrifen.home.bean;

/**
 * One week day of a rule: its name and whether it is ticked (1) or not (0).
 */
public class WeekInfo {
    private int week;
    private String weekName;

    public WeekInfo(int week, String weekName) {
        this.week = week;
        this.weekName = weekName;
    }

    public int getWeek() {
        return week;
    }

    public void setWeek(int week) {
        this.week = week;
    }

    public String getWeekName() {
        return weekName;
    }
}
