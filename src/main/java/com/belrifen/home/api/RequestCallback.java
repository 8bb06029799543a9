package com.belrifen.home.api;

import android.content.Context;

import com.common.volley.Response;
import com.common.volley.VolleyError;
import com.belrifen.home.net.HttpUtils;
import com.belrifen.home.tool.Tip;
import com.belrifen.home.tool.logger.ILogger;

import org.json.JSONException;

/**
 * Answer of one request. RequestClient calls onStart before sending, then onResponse or
 * convertError + onErrorResponse, then onFinish.
 * showLoading: the loading dialog is up from onStart to onFinish (default true);
 * showError: a failed request is told in a toast (default true).
 */
public abstract class RequestCallback<T> implements Response.Listener<T>, Response.ErrorListener {
    private final boolean showLoading;
    private final boolean showError;
    public boolean isSuccessResult;

    public RequestCallback() {
        this(true, true);
    }

    public RequestCallback(boolean showLoading) {
        this(showLoading, true);
    }

    public RequestCallback(boolean showLoading, boolean showError) {
        this.showLoading = showLoading;
        this.showError = showError;
    }

    @Override
    public abstract void onResponse(T response) throws JSONException;

    @Override
    public void onErrorResponse(VolleyError error) {
        ILogger.e("request failed: " + error);
    }

    public void onStart(Context context) {
        if (showLoading) {
            Tip.showLoadDialog(context);
        }
    }

    public void onFinish() {
        if (showLoading) {
            Tip.closeLoadDialog();
        }
    }

    public void convertError(Context context, VolleyError error) {
        if (showError) {
            Tip.showToast(context, HttpUtils.getMessage(error, context));
        }
    }
}
