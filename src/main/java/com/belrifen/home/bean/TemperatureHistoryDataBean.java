/*
 * Carries a history as a list of integer readings plus a separate count num; the two are never
 * checked against each other.
 */
package com.belrifen.home.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 温湿度历史 (queryTemHistory 的 data)
 */
public class TemperatureHistoryDataBean {

    private List<Integer> content = new ArrayList<>();
    private int num;

    public List<Integer> getContent() {
        return content;
    }

    public void setContent(List<Integer> content) {
        this.content = content;
    }

    public int getNum() {
        return num;
    }
}
