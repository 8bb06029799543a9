/* Stand-in for the TUTK IOTC camera SDK (not served by any registry): packs the IOCtrl requests the app sends.
 * All little-endian. STimeDay (8 bytes): short year, byte month 1-12, day, day of week (Calendar), hour, minute,
 * second; the request times packed here are UTC. SAvEvent (12 bytes): STimeDay, byte event, byte status, 2 spare. */
package com.tutk.IOTC;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Calendar;
import java.util.TimeZone;

public class AVIOCTRLDEFs {
    public static final int IOTYPE_USER_IPCAM_LISTEVENT_REQ = 0x318;
    public static final int IOTYPE_USER_IPCAM_LISTEVENT_RESP = 0x319;

    static ByteBuffer buf(int size) {
        return ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN);
    }

    /** Writes ms as the STimeDay of the UTC calendar. */
    static void putTime(ByteBuffer b, long ms) {
        Calendar c = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        c.setTimeInMillis(ms);
        b.putShort((short) c.get(Calendar.YEAR)).put((byte) (c.get(Calendar.MONTH) + 1))
                .put((byte) c.get(Calendar.DAY_OF_MONTH)).put((byte) c.get(Calendar.DAY_OF_WEEK))
                .put((byte) c.get(Calendar.HOUR_OF_DAY)).put((byte) c.get(Calendar.MINUTE)).put((byte) c.get(Calendar.SECOND));
    }

    /** Reads the STimeDay at off as a UTC time. */
    static long time(ByteBuffer b, int off) {
        Calendar c = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        c.clear();
        c.set(b.getShort(off), b.get(off + 2) - 1, b.get(off + 3), b.get(off + 5), b.get(off + 6), b.get(off + 7));
        return c.getTimeInMillis();
    }

    /** 944: int cbSize, int isSupportTimeZone, int gmtDiff (minutes), char name[256]. */
    public static class SMsgAVIoctrlTimeZone {
        public static byte[] parseContent(int cbSize, int isSupportTZ, int gmtDiff, byte[] tzName) {
            return buf(268).putInt(cbSize).putInt(isSupportTZ).putInt(gmtDiff).put(tzName).array();
        }
    }

    /** 810: int channel, 4 spare. */
    public static class SMsgAVIoctrlGetAudioOutFormatReq {
        public static byte[] parseContent() {
            return new byte[8];
        }
    }

    /** 802: int channel, 4 spare. */
    public static class SMsgAVIoctrlGetStreamCtrlReq {
        public static byte[] parseContent(int channel) {
            return buf(8).putInt(channel).array();
        }
    }

    /** 816: 4 spare. */
    public static class SMsgAVIoctrlDeviceInfoReq {
        public static byte[] parseContent() {
            return new byte[4];
        }
    }

    /** 800: int channel, byte quality (1 best .. 5 lowest), 3 spare. */
    public static class SMsgAVIoctrlSetStreamCtrlReq {
        public static byte[] parseContent(int channel, byte quality) {
            return buf(8).putInt(channel).put(quality).array();
        }
    }

    /** 896: int storage, 4 spare. */
    public static class SMsgAVIoctrlFormatExtStorageReq {
        public static byte[] parseContent(int storage) {
            return buf(8).putInt(storage).array();
        }
    }

    /** 794: int channel, int command (0 pause, 1 stop, 16 start), int param, STimeDay, 4 spare. */
    public static class SMsgAVIoctrlPlayRecord {
        public static byte[] parseContent(int channel, int command, int param, byte[] stTimeDay) {
            return buf(24).putInt(channel).putInt(command).putInt(param).put(stTimeDay).array();
        }
    }

    /** 792: int channel, STimeDay start, STimeDay end, byte event, byte status, 2 spare. */
    public static class SMsgAVIoctrlListEventReq {
        public static byte[] parseConent(int channel, long startUtcMs, long endUtcMs, byte event, byte status) {
            ByteBuffer b = buf(24).putInt(channel);
            putTime(b, startUtcMs);
            putTime(b, endUtcMs);
            return b.put(event).put(status).array();
        }
    }

    public static class SAvEvent {
        public static int getTotalSize() {
            return 12;
        }
    }
}
