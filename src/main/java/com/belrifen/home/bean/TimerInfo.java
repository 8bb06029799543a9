package com.belrifen.home.bean;

import java.io.Serializable;

/**
 * Countdown of one port: delay (s) started at startTimer (epoch s); surplusTime is what is
 * left, also split into hour / minutes / seconds; switchX is the state to set at the end.
 */
public class TimerInfo implements Serializable {
    private int delayTime;
    private int startTimer;
    private int surplusTime;
    private int hour;
    private int minutes;
    private int seconds;
    private int switchX;

    public int getDelayTime() {
        return delayTime;
    }

    public void setDelayTime(int delayTime) {
        this.delayTime = delayTime;
    }

    public void setStartTimer(int startTimer) {
        this.startTimer = startTimer;
    }

    public int getSurplusTime() {
        return surplusTime;
    }

    public void setSurplusTime(int surplusTime) {
        this.surplusTime = surplusTime;
    }

    public int getHour() {
        return hour;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public int getMinutes() {
        return minutes;
    }

    public void setMinutes(int minutes) {
        this.minutes = minutes;
    }

    public int getSeconds() {
        return seconds;
    }

    public void setSeconds(int seconds) {
        this.seconds = seconds;
    }

    public int getSwitchX() {
        return switchX;
    }

    public void setSwitchX(int switchX) {
        this.switchX = switchX;
    }
}
