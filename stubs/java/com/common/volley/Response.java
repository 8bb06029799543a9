/* Stand-in for the app's private Volley fork (com.common.volley, not served by any registry): its callbacks; unlike
 * real Volley, onResponse may throw JSONException. */
package com.common.volley;

import org.json.JSONException;

public class Response<T> {

    public interface Listener<T> {
        void onResponse(T response) throws JSONException;
    }

    public interface ErrorListener {
        void onErrorResponse(VolleyError error);
    }
}
