/* Stand-in for the app's private Volley fork (com.common.volley, not served by any registry): the server refused the request (401/403). */
package com.common.volley;

public class AuthFailureError extends VolleyError {
    AuthFailureError(com.android.volley.VolleyError error) {
        super(error);
    }
}
