package com.ralneza.bodysensor.alerts;

/**
 * The days of the alarm's repeat mask, one bit each.
 */
public enum WeekDay {
    /**
     * One bit per day, so days combine with OR. The order must match DeviceAlarmDialog's toggles.
     */
    SUNDAY(0x01),
    MONDAY(0x02),
    TUESDAY(0x04),
    WEDNESDAY(0x08),
    THURSDAY(0x10),
    FRIDAY(0x20),
    SATURDAY(0x40);

    private final int value;

    WeekDay(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
