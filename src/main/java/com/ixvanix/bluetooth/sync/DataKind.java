/*
 * Kinds of recorded data with integer values; fromValue maps a value back by declaration position.
 */
package com.ixvanix.bluetooth.sync;

public enum DataKind {
    STEP(0),
    ENERGY(1);

    private final int value;

    DataKind(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static DataKind fromValue(int value) {
        // Indexes by position, so any value other than 0 or 1 throws
        // ArrayIndexOutOfBoundsException.
        return values()[value];
    }
}
