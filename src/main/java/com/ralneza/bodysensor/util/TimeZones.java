package com.ralneza.bodysensor.util;

import java.util.TimeZone;

/**
 * Time zones as stored with devices: the offset from UTC in quarter hours.
 */
public class TimeZones {

    public static int current() {
        TimeZone zone = TimeZone.getDefault();
        // The offset includes daylight saving in effect now; division truncates toward zero, so
        // UTC+5:30 gives 22.
        return zone.getOffset(System.currentTimeMillis()) / (15 * 60 * 1000);
    }

    public static TimeZone fromIndex(int index) {
        int minutes = Math.abs(index) * 15;
        // Index -14 gives 210 minutes, that is "GMT-03:30".
        return TimeZone.getTimeZone(String.format("GMT%s%02d:%02d", index < 0 ? "-" : "+", minutes / 60, minutes % 60));
    }
}
