package com.ralneza.bodysensor.data;

import com.ralneza.bodysensor.util.CalendarDate;

/**
 * The sleep window of one night.
 */
public class SleepLog {
    public CalendarDate startTime;
    /**
     * Both times are stored and read as epoch milliseconds.
     */
    public CalendarDate stopTime;
}
