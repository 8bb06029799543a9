/* Stand-in for the app's private Volley fork (com.common.volley, not served by any registry): a started real Volley
 * queue (HTTP over HttpURLConnection, disk cache in the app's cache dir). */
package com.common.volley.toolbox;

import android.content.Context;

import com.common.volley.RequestQueue;

public class Volley {

    public static RequestQueue newRequestQueue(Context context) {
        return new RequestQueue(com.android.volley.toolbox.Volley.newRequestQueue(context));
    }
}
