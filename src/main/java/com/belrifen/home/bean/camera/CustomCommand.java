/*
 * Wraps the camera's eight-byte time record. STimeDay parses a record from a buffer, parseContent
 * builds one from separate fields, and the parsed fields convert to UTC milliseconds or a
 * fourteen-digit text stamp.
 */
package com.belrifen.home.bean.camera;

import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 摄像机自定义命令用到的结构
 */
public class CustomCommand {

    /**
     * 8 字节时间 (小端): short 年, byte 月(1-12), 日, 星期, 时, 分, 秒; 按 UTC 计
     */
    public static class STimeDay {

        private final byte[] mBuf = new byte[8];
        private short year;
        private byte month;
        private byte day;
        private byte hour;
        private byte minute;
        private byte second;

        public STimeDay(byte[] data) {
            // Copies only the first 8 bytes; a shorter array makes arraycopy throw
            // IndexOutOfBoundsException.
            System.arraycopy(data, 0, mBuf, 0, 8);
            // Year is little-endian, so bytes 0x01 and 0x02 give 0x0201 = 513. Byte 4, the
            // weekday, is skipped on parsing.
            year = (short) ((data[0] & 0xff) | (data[1] & 0xff) << 8);
            month = data[2];
            day = data[3];
            hour = data[5];
            minute = data[6];
            second = data[7];
        }

        public static byte[] parseContent(int year, int month, int day, int wday, int hour, int minute, int second) {
            return new byte[]{(byte) year, (byte) (year >> 8), (byte) month, (byte) day, (byte) wday,
                    (byte) hour, (byte) minute, (byte) second};
        }

        /**
         * Returns the internal buffer itself, so writes by a caller change this object's bytes.
         */
        public byte[] toByteArray() {
            return mBuf;
        }

        public long getTimeInMillis() {
            Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
            calendar.clear();
            // Calendar months count from 0, so the stored month 1–12 is shifted down by one.
            calendar.set(year, month - 1, day, hour, minute, second);
            return calendar.getTimeInMillis();
        }

        /** 用在文件名里的时间, yyyyMMddHHmmss */
        public String getLocalTime2() {
            return String.format(Locale.US, "%04d%02d%02d%02d%02d%02d", year, month, day, hour, minute, second);
        }
    }
}
