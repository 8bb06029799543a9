/* Stand-in for the app's private Volley fork (com.common.volley, not served by any registry): the connection failed. */
package com.common.volley;

public class NetworkError extends VolleyError {
    NetworkError(com.android.volley.VolleyError error) {
        super(error);
    }
}
