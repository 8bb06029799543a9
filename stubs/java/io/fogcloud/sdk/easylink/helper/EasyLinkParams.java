/* Stand-in for the FogCloud EasyLink SDK (not served by any registry): the Wi-Fi details to hand to a device and
 * how long to send them (ms). */
package io.fogcloud.sdk.easylink.helper;

public class EasyLinkParams {
    public String ssid;
    public String password;
    public int runSecond;
    public int sleeptime;
}
