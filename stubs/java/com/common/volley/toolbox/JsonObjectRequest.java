/* Stand-in for the app's private Volley fork (com.common.volley, not served by any registry): a JSON object request
 * (a GET: the app passes no body, its parameters are in the URL) that sends the session cookie it was given as the
 * Cookie header and puts the response's Set-Cookie value into the parsed JSON under "Cookie". */
package com.common.volley.toolbox;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.common.volley.Request;
import com.common.volley.Response;

import java.io.UnsupportedEncodingException;
import java.util.Collections;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonObjectRequest extends Request<JSONObject> {
    private final Response.Listener<JSONObject> listener;
    private String cookie;

    public JsonObjectRequest(String url, JSONObject jsonRequest, Response.Listener<JSONObject> listener,
                             Response.ErrorListener errorListener) {
        super(Method.GET, url, errorListener);
        this.listener = listener;
    }

    public void setSaveCookie(String cookie) {
        this.cookie = cookie;
    }

    public void removeCookie() {
        cookie = null;
    }

    @Override
    public Map<String, String> getHeaders() {
        return cookie == null ? Collections.emptyMap() : Collections.singletonMap("Cookie", cookie);
    }

    @Override
    protected com.android.volley.Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        try {
            JSONObject json = new JSONObject(new String(response.data, HttpHeaderParser.parseCharset(response.headers, "utf-8")));
            String setCookie = response.headers.get("Set-Cookie");
            if (setCookie != null) {
                json.put("Cookie", setCookie);
            }
            return com.android.volley.Response.success(json, HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException | JSONException e) {
            return com.android.volley.Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(JSONObject response) {
        try {
            listener.onResponse(response);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
