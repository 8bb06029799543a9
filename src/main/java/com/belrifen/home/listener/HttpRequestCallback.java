/*
 * Generic callback that receives either a response typed T or the Exception that ended the
 * request.
 */
package com.belrifen.home.listener;

public interface HttpRequestCallback<T>{
    public void onResponse(T response);
    public void onResponseError(Exception show);
}
