package com.belrifen.home.bean.device;

/**
 * One choice of a condition (its label and its threshold value).
 */
public class KeyValueBean {
    private String key;
    private int value;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
