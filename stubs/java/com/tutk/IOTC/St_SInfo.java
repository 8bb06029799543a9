/* Stand-in for the TUTK IOTC camera SDK (not served by any registry): session info (the app reads no field). */
package com.tutk.IOTC;

public class St_SInfo {
}
