/*
 * Holds a field as raw bytes and reads them back as a date, an int or text. Each constructor fills
 * the bytes differently: empty, the four bytes of an int, an encoded date, or a caller's array.
 */
package com.ixvanix.bluetooth.model;

import com.ixvanix.bluetooth.util.ByteUtils;
import com.ixvanix.bluetooth.util.DateUtils;

import java.nio.ByteBuffer;
import java.util.Date;

abstract class ByteField {
    protected byte[] data;

    public ByteField() {
        this.data = new byte[0];
    }

    public ByteField(int value) {
        // putInt writes big-endian, so 1 becomes the bytes 00 00 00 01.
        this.data = ByteBuffer.allocate(4).putInt(value).array();
    }

    public ByteField(Date timestamp) {
        this.data = DateUtils.encodeDate(timestamp, 5);
    }

    public ByteField(byte[] data) {
        // The caller's array is stored by reference, so later changes to it show up in this field.
        this.data = data;
    }

    public Date getDate() {
        return DateUtils.parseDate(data);
    }

    public byte[] getBytes() {
        return this.data;
    }

    public int getInt() {
        return ByteUtils.bytesToInt(this.data);
    }

    @Override
    public String toString() {
        // Decodes with the platform's default charset.
        return new String(data);
    }
}
