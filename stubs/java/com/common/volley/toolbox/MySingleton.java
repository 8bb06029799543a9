/* Stand-in for the app's private Volley fork (com.common.volley, not served by any registry): the app-wide request
 * queue. */
package com.common.volley.toolbox;

import android.content.Context;

import com.common.volley.Request;
import com.common.volley.RequestQueue;

public class MySingleton {
    private static MySingleton instance;
    private final RequestQueue requestQueue;

    private MySingleton(Context context) {
        requestQueue = Volley.newRequestQueue(context.getApplicationContext());
    }

    public static synchronized MySingleton getInstance(Context context) {
        if (instance == null) {
            instance = new MySingleton(context);
        }
        return instance;
    }

    public RequestQueue getRequestQueue() {
        return requestQueue;
    }

    public <T> void addToRequestQueue(Request<T> request) {
        requestQueue.add(request);
    }

    public void cancelAll(Object tag) {
        requestQueue.cancelAll(request -> request.getTag() == tag);
    }
}
