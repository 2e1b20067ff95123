/*
 * ByteField holding either no bytes or the four big-endian bytes of an int.
 */
package com.ixvanix.bluetooth.model;

public class CounterField extends ByteField {

    public CounterField() {
        super();
    }

    public CounterField(int value) {
        super(value);
    }
}
