package com.belrifen.home.bean;

import java.util.List;

/**
 * 消息推送设置 (cmd 529 的 data)
 */
public class MessageSettingInfo {

    private int en;
    /** 免打扰时段 [开始, 结束] (分钟) */
    private List<Integer> disturb;
    /** 推送的传感器 id */
    private List<String> id;

    public int getEn() {
        return en;
    }

    public List<Integer> getDisturb() {
        return disturb;
    }

    public List<String> getId() {
        return id;
    }
}
