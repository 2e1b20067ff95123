/*
 * Maps three alert severities to the integers 0, 1 and 2 that getValue returns.
 */
package com.ixvanix.bluetooth.model;

public enum AlertLevel {
    NO_ALERT(0),
    MILD_ALERT(1),
    HIGH_ALERT(2);

    private final int level;

    AlertLevel(int level) {
        this.level = level;
    }

    public int getValue() {
        return level;
    }
}
