/*
 * Enumerates activity kinds, each paired with a fixed integer code.
 */
package com.ixvanix.bluetooth.sync;

public enum ActivityType {

    UNKNOWN(0),
    JUMPING_ROPE(1),
    JUMPING_JACK(2),
    SIT_UP(3),
    TREADMILL(4);

    private final int code;

    ActivityType(int value) {
        this.code = value;
    }
}
