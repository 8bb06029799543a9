/* Stand-in for the HiFlying SmartLink SDK (not served by any registry): a device that took the Wi-Fi details (the app
 * reads nothing from it). */
package com.hiflying.smartlink;

public class SmartLinkedModule {
}
