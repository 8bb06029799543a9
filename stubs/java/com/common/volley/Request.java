/* Stand-in for the app's private Volley fork (com.common.volley, not served by any registry): a real Volley request
 * (com.android.volley, mcxiaoke 1.0.19) whose errors reach the fork's ErrorListener as the fork's error types.
 * The one place where requests get their URL: when the system property belrifen.cloud is set (e.g.
 * http://127.0.0.1:8080), a URL whose host ends with ".example" goes to that address, same path and query. */
package com.common.volley;

import java.util.regex.Matcher;

public abstract class Request<T> extends com.android.volley.Request<T> {

    public Request(int method, String url, Response.ErrorListener listener) {
        super(method, route(url), error -> listener.onErrorResponse(VolleyError.of(error)));
    }

    private static String route(String url) {
        String cloud = System.getProperty("belrifen.cloud");
        if (cloud == null || url == null) {
            return url;
        }
        return url.replaceFirst("^[a-zA-Z]+://[^/?#:]*\\.example(:\\d+)?(?=[/?#]|$)", Matcher.quoteReplacement(cloud));
    }
}
