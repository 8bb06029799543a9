/*
 * Holds a URL, an HTTP method that defaults to GET, a flag read back by couldFastLink, and a map
 * of query parameters. toString turns these into the request string that HttpUtils passes to
 * JsonObjectRequest.
 */
package com.belrifen.home.net;

import android.text.TextUtils;

import com.common.volley.Request;
import com.belrifen.home.tool.StaticUtils;
import com.belrifen.home.tool.logger.ILogger;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 封装Http请求对象,默认GET请求
 */

public class RequestParams {
    private Map<String, Object> params;  //存放键值对请求参数

    public String url;      //Http 请求地址

    public int method = Request.Method.GET;     //请求方式  默认为GET请求

    private boolean couldFastLink = false;


    public RequestParams() {
        params = new HashMap<>();
    }

    /**
     * 添加请求参数
     */
    public void addParam(String key, Object value) {
        // Empty or null keys are dropped and null values are stored as "", so a value never prints
        // as "null".
        if (TextUtils.isEmpty(key)) {
            return;
        }

        if (value == null) {
            value = "";
        }
        params.put(key, value);
    }

    public Map<String, Object> getParams() {
        return params;
    }

    public String getMethod() {
        // Returns url with the fixed endpoint prefix removed, so that prefix followed by "?act=1"
        // yields "?act=1"; a null url throws.
        return url.replace("https://server.homeapi.example/services/ajax.html", "");
    }

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append(url);
        // Every pair, the first included, is prefixed with "&", so url "u" with a=1 gives "u&a=1".
        // Because params is a HashMap, the order of the pairs is not fixed.
        for (Iterator iter = params.keySet().iterator(); iter.hasNext(); ) {
            sb.append("&");
            Object key = iter.next();
            sb.append(key);
            sb.append("=");
            sb.append(StaticUtils.encode(String.valueOf(params.get(key))));
        }
        return sb.toString();
    }

    public void printParams() {
        StringBuilder sb = new StringBuilder();
        sb.append(url);
        for(Iterator iter = params.keySet().iterator(); iter.hasNext(); ){
            sb.append("&");
            Object key = iter.next();
            sb.append(key);
            sb.append("=");
            // Values are logged raw here, unlike toString, which encodes them.
            sb.append(params.get(key));
        }
        ILogger.d("请RequestClient 求=>" + sb.toString());
    }

    public void setFastLink(boolean fastLink) {
        this.couldFastLink = fastLink;
    }

    public boolean couldFastLink() {
        return couldFastLink;
    }
}
