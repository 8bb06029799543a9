/* Stand-in for the app's private Volley fork (com.common.volley, not served by any registry): the HTTP status and
 * body of a failed request, copied from real Volley's NetworkResponse. */
package com.common.volley;

public class NetworkResponse {
    public final int statusCode;
    public final byte[] data;

    NetworkResponse(com.android.volley.NetworkResponse response) {
        statusCode = response.statusCode;
        data = response.data;
    }
}
