/*
 * Lists the sleep states, each tied to a fixed integer code from 0 to 3.
 */
package com.ralneza.bodysensor.data.sleep;

public enum SleepState {
    UNKNOWN(0), DEEP(1), LIGHT(2), AWAKE(3);
    private final int code;

    SleepState(int code) {
        this.code = code;
    }
}
