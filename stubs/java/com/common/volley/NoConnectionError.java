/* Stand-in for the app's private Volley fork (com.common.volley, not served by any registry): no connection could be made. */
package com.common.volley;

public class NoConnectionError extends NetworkError {
    NoConnectionError(com.android.volley.VolleyError error) {
        super(error);
    }
}
