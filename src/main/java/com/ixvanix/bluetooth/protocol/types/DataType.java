package com.ixvanix.bluetooth.protocol.types;

/**
 * Data types of the watch's attribute protocol and of the data listeners' events. The code
 * matches the ordinal, which fromCode depends on.
 */
public enum DataType {
    TIME(0),
    EARLIEST_DATE(1),
    BATTERY_LEVEL(2),
    CURRENT_HOUR_STEP(3),
    CURRENT_HOUR_MOVE(4),
    FIRMWARE_REVISION(5),
    HARDWARE_REVISION(6),
    MODEL_NUMBER(7),
    SERIAL_NUMBER(8);

    private final int code;

    DataType(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public static DataType fromCode(int code) {
        // A code outside 0 to 8 throws ArrayIndexOutOfBoundsException; a new constant must keep
        // its code equal to its ordinal.
        return values()[code];
    }
}
