package com.belrifen.home.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Scheduled reboot of a plug: en, and per port 1 = reboot it.
 */
public class PowerRebootInfo implements Serializable {
    private int en;
    private List<Integer> port;

    public int getEn() {
        return en;
    }

    public void setEn(int en) {
        this.en = en;
    }

    public List<Integer> getPort() {
        return port;
    }

    public void setPort(List<Integer> port) {
        this.port = port;
    }
}
