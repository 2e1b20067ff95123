package com.ralneza.bodysensor.util;

import java.util.GregorianCalendar;
import java.util.TimeZone;

/**
 * A calendar in the given time zone, or the default one when the zone is null.
 */
public class CalendarDate extends GregorianCalendar {

    /**
     * Now.
     */
    public CalendarDate(TimeZone zone) {
        super(zone != null ? zone : TimeZone.getDefault());
    }

    public CalendarDate(long timestamp, TimeZone zone) {
        this(zone);
        setTimeInMillis(timestamp);
    }

    /**
     * The month counts from 1.
     */
    public CalendarDate(int year, int month, int day, int hour, int minute, int second, TimeZone zone) {
        this(zone);
        // Clears the fields that are not set below, such as milliseconds, so they are zero rather
        // than taken from now.
        clear();
        set(year, month - 1, day, hour, minute, second);
    }

    public long toTimestamp() {
        return getTimeInMillis();
    }

    /**
     * The day as the number yyyyMMdd, the form date-keyed rows are stored under.
     */
    public long toDbDate() {
        // Calendar months count from 0, hence the +1: 15 March 2024 gives 2024 × 10000 + 3 × 100 +
        // 15 = 20240315.
        return get(YEAR) * 10000L + (get(MONTH) + 1) * 100 + get(DAY_OF_MONTH);
    }
}
