/* Stand-in for the TUTK IOTC camera SDK (not served by any registry): a view that shows a camera channel. */
package com.tutk.IOTC;

public interface IMonitor {
    void SetOnMonitorClickListener(MonitorClickListener listener);

    void attachCamera(Camera camera, int avChannel);

    void deattachCamera();
}
