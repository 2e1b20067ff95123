/*
 * Measurement systems with integer values; fromValue picks by declaration position and throws for
 * any value other than 0 or 1.
 */
package com.ixvanix.bluetooth.sync;

public enum UnitSystem {
    METRIC(0),
    IMPERIAL(1);

    private final int value;

    UnitSystem(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static UnitSystem fromValue(int value) {
        return values()[value];
    }
}
