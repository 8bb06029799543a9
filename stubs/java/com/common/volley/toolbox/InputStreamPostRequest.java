/* Stand-in for the app's private Volley fork (com.common.volley, not served by any registry): a request whose
 * answer is the response body as a stream. */
package com.common.volley.toolbox;

import com.android.volley.NetworkResponse;
import com.android.volley.toolbox.HttpHeaderParser;
import com.common.volley.Request;
import com.common.volley.Response;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import org.json.JSONException;

public class InputStreamPostRequest extends Request<InputStream> {
    private final Response.Listener<InputStream> listener;

    public InputStreamPostRequest(int method, String url, Response.Listener<InputStream> listener,
                                  Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.listener = listener;
    }

    @Override
    protected com.android.volley.Response<InputStream> parseNetworkResponse(NetworkResponse response) {
        return com.android.volley.Response.success(new ByteArrayInputStream(response.data),
                HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(InputStream response) {
        try {
            listener.onResponse(response);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
