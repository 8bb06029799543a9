/* Stand-in for the TUTK IOTC camera SDK (not served by any registry): the hardware-decoder monitor's callbacks
 * (the app implements it but never registers it; nothing here calls it). */
package com.tutk.IOTC;

public interface MediaCodecListener {
    void monitorIsReady();

    void Unavailable();

    void zoomSurface(float newZoom);
}
