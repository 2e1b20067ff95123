/*
 * Display languages with integer codes; fromValue returns the constant at that position and throws
 * for values outside 0 to 2.
 */
package com.ixvanix.bluetooth.sync;

public enum Language {
    ENGLISH(0),
    CHINESE_SIMPLE(1),
    CHINESE_TRADITIONAL(2);

    private final int code;

    Language(int value) {
        this.code = value;
    }

    public int getValue() {
        return code;
    }

    public static Language fromValue(int value) {
        return values()[value];
    }
}
