/* Stand-in for the app's private Volley fork (com.common.volley, not served by any registry): the fork's error,
 * made from the error real Volley reports, keeping its kind, message, cause and response. */
package com.common.volley;

public class VolleyError extends Exception {
    public final NetworkResponse networkResponse;

    VolleyError(com.android.volley.VolleyError error) {
        super(error.getMessage(), error);
        networkResponse = error.networkResponse == null ? null : new NetworkResponse(error.networkResponse);
    }

    static VolleyError of(com.android.volley.VolleyError error) {
        if (error instanceof com.android.volley.TimeoutError) {
            return new TimeoutError(error);
        } else if (error instanceof com.android.volley.NoConnectionError) {
            return new NoConnectionError(error);
        } else if (error instanceof com.android.volley.NetworkError) {
            return new NetworkError(error);
        } else if (error instanceof com.android.volley.AuthFailureError) {
            return new AuthFailureError(error);
        } else if (error instanceof com.android.volley.ServerError) {
            return new ServerError(error);
        }
        return new VolleyError(error);
    }
}
