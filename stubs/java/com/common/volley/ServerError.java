/* Stand-in for the app's private Volley fork (com.common.volley, not served by any registry): the server answered with an error status. */
package com.common.volley;

public class ServerError extends VolleyError {
    ServerError(com.android.volley.VolleyError error) {
        super(error);
    }
}
