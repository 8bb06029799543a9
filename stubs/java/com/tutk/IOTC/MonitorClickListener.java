/* Stand-in for the TUTK IOTC camera SDK (not served by any registry): taps on a Monitor (no zoom here, so
 * ReturnScaleLevel is never called). */
package com.tutk.IOTC;

public interface MonitorClickListener {
    void OnClick();

    void ReturnScaleLevel(float level);
}
