/*
 * Int-coded roles; fromValue indexes values() by code, so 2 gives PERIPHERAL and codes outside 0–2
 * throw.
 */
package com.ixvanix.bluetooth;

public enum BleRole {
    UNKNOWN(0),
    CENTRAL(1),
    PERIPHERAL(2);

    private final int value;
    BleRole(int value) {
        this.value = value;
    }

    public static BleRole fromValue(int value) {
        return BleRole.values()[value];
    }

    public int getValue() {
        return value;
    }
}
