/*
 * Turns a stream of byte chunks into groups of 32-bit words, one word per channel set in
 * channelMask, and hands each full group to onWords for a subclass to handle. Bytes that do not
 * yet make a full group stay in a fixed 100-byte buffer until the next feed call.
 */
package com.ixvanix.bluetooth.model;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public abstract class BitFieldParser {
    protected String name;
    protected int channelMask;
    protected int wordSize = 4;
    private ByteBuffer buffer = ByteBuffer.allocate(100);

    public int getChannelMask() {
        return channelMask;
    }

    public void feed(byte[] buf) {
        int channelCount = Integer.bitCount(channelMask);
        buffer.put(buf);
        ((Buffer) buffer).flip();
        int[] values = new int[channelCount];

        // Each group needs wordSize times channelCount bytes, read as big-endian ints. Example:
        // channelMask 0b101 gives 2 channels and 8-byte groups, so 20 buffered bytes give two
        // onWords calls and leave 4 bytes.
        while ((buffer.limit() - buffer.position()) >= (wordSize * channelCount)) {
            for (int index = 0; index < channelCount; index++) {
                values[index] = buffer.getInt();
            }

            // The same values array is refilled for every group, so a subclass must copy it if it
            // keeps the words.
            onWords(values);
        }

        // Compact moves unread bytes to the front and readies the buffer for the next put;
        // leftover plus new bytes above 100 make put throw BufferOverflowException.
        buffer.compact();
    }

    protected void onWords(int[] words) {
        // Subclasses handle each complete group of words, one word per channel.
    }

    public int getWordSize() {
        return wordSize;
    }
}
