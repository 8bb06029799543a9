/*
 * Wraps the shared request queue obtained from MySingleton. The addRequest overloads build or take
 * a request, turn off response caching and enqueue it. getMessage maps a failure object to a
 * user-facing string resource, and the cancel methods clear the queue. The JSON overload builds
 * its URL from RequestParams.toString and attaches the cookie saved in Preferences under "Cookie".
 * Results arrive through the RequestCallback passed in, which serves as both the success and the
 * error listener.
 */
package com.belrifen.home.net;

import android.content.Context;

import com.common.volley.AuthFailureError;
import com.common.volley.NetworkError;
import com.common.volley.NetworkResponse;
import com.common.volley.NoConnectionError;
import com.common.volley.Request;
import com.common.volley.RequestQueue;
import com.common.volley.ServerError;
import com.common.volley.TimeoutError;
import com.common.volley.VolleyError;
import com.common.volley.toolbox.InputStreamPostRequest;
import com.common.volley.toolbox.JsonObjectRequest;
import com.common.volley.toolbox.MySingleton;
import com.common.volley.toolbox.PostUploadRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belrifen.home.R;
import com.belrifen.home.api.RequestCallback;
import com.belrifen.home.tool.Preferences;

import java.io.File;
import java.io.InputStream;
import java.util.Map;

import org.json.JSONObject;

public class HttpUtils {
    public static void addRequest(Context context, Request<?> request) {
        if (request != null) {
            // 不使用默认缓存
            request.setShouldCache(false);
            MySingleton.getInstance(context).addToRequestQueue(request);
        }
    }

    /**
     * A null context yields 0 instead of touching the singleton.
     */
    public static int getCacheHttpCount(Context context) {
        if (context != null) {
            return MySingleton.getInstance(context).getRequestQueue().getCurrentRequestsNumber();
        }
        return 0;
    }

    public static void addRequest(Context context, RequestParams requestParams, RequestCallback<JSONObject> listener) {
        JsonObjectRequest req;
        // A null RequestParams enqueues nothing, so the callback is never called for that request.
        if (requestParams != null) {
            String postParam = requestParams.toString().trim();
            req = new JsonObjectRequest(postParam, null, listener, listener);
            // 不使用默认缓存
            req.setShouldCache(false);
            String Cookie = (String) Preferences.getParam(context, "Cookie", "");
            // An empty stored cookie, which is also the default when none was saved, leads to
            // removeCookie instead of sending an empty value.
            if (!"".equals(Cookie)) {
                req.setSaveCookie(Cookie);
            } else {
                req.removeCookie();
            }
            MySingleton.getInstance(context).addToRequestQueue(req);
        }
    }

    public static void addRequest(Context context, String url, RequestCallback<InputStream> listener) {
        // Despite the class name, this request is sent with GET.
        InputStreamPostRequest req = new InputStreamPostRequest(Request.Method.GET, url, listener, listener);
        req.setShouldCache(false);
        MySingleton.getInstance(context).addToRequestQueue(req);
    }


    public static void addRequest(Context context, String url, File file, RequestCallback<String> listener) {
        PostUploadRequest req = new PostUploadRequest(url, file, listener, listener);
        req.setShouldCache(false);
        MySingleton.getInstance(context).addToRequestQueue(req);
    }

    public static String getMessage(Object error, Context context) {
        // Order matters: timeouts are tested first, then server errors, then network errors.
        // Anything else, including null, falls back to generic_error.
        if (error instanceof TimeoutError) {
            return context.getResources().getString(R.string.generic_server_down);
        } else if (isServerProblem(error)) {
            return handleServerError(error, context);
        } else if (isNetworkProblem(error)) {
            return context.getResources().getString(R.string.no_internet);
        }
        return context.getResources().getString(R.string.generic_error);
    }

    /**
     * For 404, 422 and 401 the body is read as a JSON map of strings, so {"error":"bad token"}
     * yields "bad token". A body without that key, or one that fails to parse, yields the error's
     * own message. Any other status code, or a missing response, gives generic_error.
     */
    private static String handleServerError(Object error, Context context) {
        VolleyError error1 = (VolleyError) error;
        NetworkResponse response = error1.networkResponse;

        if (response != null) {
            switch (response.statusCode) {
                case 404:
                case 422:
                case 401:
                    try {
                        // server might return error like this { "error": "Some error occured" }
                        // Use "Gson" to parse the result
                        Map<String, String> result = new Gson().fromJson(new String(response.data),
                                new TypeToken<Map<String, String>>() {
                                }.getType());

                        if (result != null && result.containsKey("error")) {
                            return result.get("error");
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // invalid request
                    return error1.getMessage();

                default:
                    return context.getResources().getString(R.string.generic_error);
            }
        }
        return context.getResources().getString(R.string.generic_error);
    }

    private static boolean isNetworkProblem(Object error) {
        return (error instanceof NetworkError) || (error instanceof NoConnectionError);
    }

    private static boolean isServerProblem(Object error) {
        return (error instanceof ServerError) || (error instanceof AuthFailureError);
    }

    public static void cancelAllRequest(Context context) {
        RequestQueue queue = MySingleton.getInstance(context).getRequestQueue();
        if (queue != null) {
            // The filter accepts every request, so all requests are cancelled before the queue
            // itself is stopped.
            queue.cancelAll(new RequestQueue.RequestFilter() {
                @Override
                public boolean apply(Request<?> request) {
                    return true;
                }
            });
            queue.stop();
        }
    }

    public static void cancelRequestByTag(Context context, Object tag) {
        // A null tag is ignored.
        if (tag != null) {
            MySingleton.getInstance(context).cancelAll(tag);
        }
    }
}
