/*
 * Checks big-endian integer conversion in ByteUtils and DataField, and that every DataType code
 * maps back to its type.
 */
package com.ixvanix.bluetooth.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.ixvanix.bluetooth.model.DataField;
import com.ixvanix.bluetooth.protocol.types.DataType;

import org.junit.Test;

public class ByteUtilsTest {

    @Test
    public void bigEndianConversionsRoundTrip() {
        // 258 is 1 × 256 + 2, so the low two bytes are 1 and 2, with the most significant byte
        // first.
        assertArrayEquals(new byte[] {0, 0, 1, 2}, ByteUtils.intToBytes(258));
        assertEquals(258, new DataField(258).getInt());
        assertEquals(-2, ByteUtils.bytesToInt(ByteUtils.intToBytes(-2)));
        // Two bytes read as an unsigned value, so a leading 0xA0 still gives a positive result.
        assertEquals(0xA0B1, ByteUtils.bytesToInt(new byte[] {(byte) 0xA0, (byte) 0xB1}));
        assertEquals(200, ByteUtils.toUnsigned((byte) 200));
    }

    @Test
    public void dataTypeCodesReadBack() {
        for (DataType type : DataType.values()) {
            assertEquals(type, DataType.fromCode(type.getCode()));
        }
    }
}
