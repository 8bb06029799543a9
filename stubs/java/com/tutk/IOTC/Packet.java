/* Stand-in for the TUTK IOTC camera SDK (not served by any registry): reads little-endian ints of IOCtrl replies. */
package com.tutk.IOTC;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class Packet {
    public static int byteArrayToInt_Little(byte[] b, int offset) {
        return ByteBuffer.wrap(b).order(ByteOrder.LITTLE_ENDIAN).getInt(offset);
    }
}
