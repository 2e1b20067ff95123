/*
 * Two sync periods, daily and hourly, carried as the integers 0 and 1.
 */
package com.ixvanix.bluetooth.model;

public enum SyncInterval {
    DAILY(0),
    HOURLY(1);

    private final int value;

    SyncInterval(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
