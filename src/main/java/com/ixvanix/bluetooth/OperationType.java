/*
 * Operation kinds whose codes equal their ordinals; fromValue indexes values(), so 3 gives ACTION
 * and codes outside 0–3 throw.
 */
package com.ixvanix.bluetooth;

public enum OperationType {
    READ(0),
    WRITE(1),
    QUERY(2),
    ACTION(3);

    private final int value;
    OperationType(int value) {
        this.value = value;
    }

    public static OperationType fromValue(int value) {
        return OperationType.values()[value];
    }

    public int getValue() {
        return value;
    }
}
