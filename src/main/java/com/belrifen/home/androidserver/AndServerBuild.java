/*
 * Collects a port (8080 unless set) and path handlers, then builds an AndServer from them.
 */
package com.belrifen.home.androidserver;

import com.belrifen.home.server.HttpFileHandler;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 内置 HTTP 服务器的构建器
 */
public class AndServerBuild {

    private int mPort = 8080;
    /**
     * Insertion-ordered, so handlers are matched in the order added; adding the same pattern again
     * replaces its handler in place.
     */
    private final Map<String, HttpFileHandler> mHandlers = new LinkedHashMap<>();

    public static AndServerBuild create() {
        return new AndServerBuild();
    }

    public AndServerBuild setPort(int port) {
        mPort = port;
        return this;
    }

    /**
     * @param pattern "*" 匹配所有路径, 否则按路径前缀匹配
     */
    public AndServerBuild add(String pattern, HttpFileHandler handler) {
        mHandlers.put(pattern, handler);
        return this;
    }

    public AndServer build() {
        return new AndServer(mPort, mHandlers);
    }
}
