package com.belrifen.home.bean;

/**
 * The server an account is kept on (reply of cmd 100: data {url}).
 */
public class SlaveServerInfo {
    private String url;

    public String getUrl() {
        return url;
    }
}
