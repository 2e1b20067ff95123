package com.ixvanix.bluetooth.util;

import java.nio.ByteBuffer;

/**
 * Big-endian conversions, the byte order the device and ByteField use.
 */
public class ByteUtils {

    /**
     * Reads up to four bytes as one big-endian number: {0, 0, 1, 2} gives 258.
     */
    public static int bytesToInt(byte[] bytes) {
        int value = 0;
        for (byte b : bytes) {
            // Masking first stops a negative byte from sign-extending over the bits already
            // gathered; with more than four bytes the earliest are shifted out.
            value = (value << 8) | toUnsigned(b);
        }
        return value;
    }

    public static byte[] intToBytes(int value) {
        return ByteBuffer.allocate(4).putInt(value).array();
    }

    public static int toUnsigned(byte b) {
        return b & 0xFF;
    }
}
