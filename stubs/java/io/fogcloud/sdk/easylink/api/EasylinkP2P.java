/* Stand-in for the FogCloud EasyLink SDK (not served by any registry): nothing is sent on the air; startEasyLink
 * leaves the Wi-Fi name and password in `handedOver` for a device stand-in to read, and reports success. */
package io.fogcloud.sdk.easylink.api;

import android.content.Context;

import io.fogcloud.sdk.easylink.helper.EasyLinkCallBack;
import io.fogcloud.sdk.easylink.helper.EasyLinkParams;

public class EasylinkP2P {
    /** The Wi-Fi details last handed to the devices. */
    public static volatile EasyLinkParams handedOver;

    public EasylinkP2P(Context context) {
    }

    public void startEasyLink(EasyLinkParams params, EasyLinkCallBack callBack) {
        handedOver = params;
        callBack.onSuccess(0, "EasyLink sent");
    }
}
