/*
 * Small conversions between numbers and big-endian byte arrays, plus an unsigned reading of an
 * int.
 */
package com.yy.android.yyedu.course.utils;

/**
 * Byte layouts are big-endian: byte 0 is the most significant.
 */
public class NumberUtils {

    /**
     * Reads the int as unsigned, so ids above 2^31 stay positive.
     */
    public static long intToLong(int value) {
        // -1 becomes 4294967295, because the mask clears the 32 sign-extended high bits of the
        // long.
        return value & 0xFFFFFFFFL;
    }

    public static byte[] longToBytes(long value) {
        byte[] bytes = new byte[8];
        // Writes from the last index back, taking the low byte each time, so 0x0102 ends as
        // bytes[6]=1 and bytes[7]=2 with index 0 holding the top byte.
        for (int i = 7; i >= 0; i--) {
            bytes[i] = (byte) value;
            value >>>= 8;
        }
        return bytes;
    }

    /**
     * Reads only bytes 0 to 3, so {0,0,1,0} gives 256. Longer arrays are cut short, and arrays
     * under four bytes throw ArrayIndexOutOfBoundsException.
     */
    public static int byteToInt(byte[] bytes) {
        int value = 0;
        for (int i = 0; i < 4; i++) {
            // The & 0xFF stops a byte such as 0x80 from widening to a negative int that would set
            // all the higher bits.
            value = (value << 8) | (bytes[i] & 0xFF);
        }
        return value;
    }
}
