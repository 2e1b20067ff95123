package com.ixvanix.bluetooth.protocol.types;

/**
 * Action codes of the watch's attribute protocol; the code is sent as one byte.
 */
public enum CommandType {
    RESET_DEVICE(0),
    SHOW_FIND_DEVICE(1),
    SHOW_SYNC_LABEL(2),
    SHOW_INCOMING_CALL(3),
    SHOW_UNREAD_MESSAGE_NUMBER(4),
    SHOW_MISSING_CALL_NUMBER(5),
    VIBRATE(6);

    /**
     * Sent as one byte, so every code must stay within 0 to 255.
     */
    private final int code;

    CommandType(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
