/* Stand-in for the TUTK IOTC camera SDK (not served by any registry): 0 for a live session id (Camera hands out
 * ids >= 0 while connected), IOTC_ER_INVALID_SID (-14) otherwise. */
package com.tutk.IOTC;

public class IOTCAPIs {
    public static int IOTC_Session_Check(int sid, St_SInfo info) {
        return sid >= 0 ? 0 : -14;
    }
}
