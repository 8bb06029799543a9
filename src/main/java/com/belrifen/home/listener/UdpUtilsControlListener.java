/*
 * Result callback for one UDP exchange: onSuccess gets the parsed JSON reply, and onError carries
 * no detail.
 */
package com.belrifen.home.listener;

import org.json.JSONObject;

public interface UdpUtilsControlListener {
    void onSuccess(JSONObject jsonObject);

    void onError();

}
