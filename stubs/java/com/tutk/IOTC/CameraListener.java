/* Stand-in for the TUTK IOTC camera SDK (not served by any registry): told when Camera has written a snapshot. */
package com.tutk.IOTC;

public interface CameraListener {
    void OnSnapshotComplete();
}
