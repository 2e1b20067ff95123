/*
 * ByteField built from an int, a date or raw bytes; no public constructor leaves it empty.
 */
package com.ixvanix.bluetooth.model;

import java.util.Date;

public class DataField extends ByteField {

    private DataField() {
    }

    public DataField(int value) {
        super(value);
    }

    public DataField(Date timestamp) {
        super(timestamp);
    }

    public DataField(byte[] data) {
        super(data);
    }
}
