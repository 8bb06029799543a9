/* Stand-in for the app's private Volley fork (com.common.volley, not served by any registry): no answer in time. */
package com.common.volley;

public class TimeoutError extends VolleyError {
    TimeoutError(com.android.volley.VolleyError error) {
        super(error);
    }
}
