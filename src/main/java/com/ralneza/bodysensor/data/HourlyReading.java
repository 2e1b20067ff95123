package com.ralneza.bodysensor.data;

import com.ralneza.bodysensor.util.CalendarDate;

/**
 * One hour's value, such as its steps.
 */
public class HourlyReading {
    /**
     * Read from an integer column, so it holds whole numbers.
     */
    public double value;
    public CalendarDate time;
}
