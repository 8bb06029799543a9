package com.belrifen.home.bean;

/**
 * One port row of a rule editor: its name and its state (0 off, 1 on, 2 unchanged).
 */
public class EditRuleInfo {
    private String name;
    private int port;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }
}
