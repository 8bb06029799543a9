/*
 * One point of a history curve: an integer x position and a float y value, kept with plain getters
 * and setters.
 */
package com.belrifen.home.bean.sensor;

/**
 * 历史曲线上的一个点
 */
public class HistoryDataInfo {

    private int xValue;
    private float yValue;

    public int getxValue() {
        return xValue;
    }

    public void setxValue(int xValue) {
        this.xValue = xValue;
    }

    public float getyValue() {
        return yValue;
    }

    public void setyValue(float yValue) {
        this.yValue = yValue;
    }
}
