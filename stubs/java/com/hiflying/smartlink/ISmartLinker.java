/* Stand-in for the HiFlying SmartLink SDK (not served by any registry): hands Wi-Fi details to a device. The app never
 * creates a SmartLinker, so only the interface is here. */
package com.hiflying.smartlink;

import android.content.Context;

public interface ISmartLinker {
    void start(Context context, String password, String ssid);

    void setOnSmartLinkListener(OnSmartLinkListener listener);

    void stop();
}
