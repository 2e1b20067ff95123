package com.ralneza.bodysensor.util;

import java.util.Calendar;

/**
 * Stored times to milliseconds.
 */
public class TimeConverter {

    /**
     * A timestamp in seconds since the epoch.
     */
    public static long toMillis(long seconds) {
        // The result is a long, so a current timestamp such as 1700000000 becomes 1700000000000
        // without overflow.
        return seconds * 1000;
    }

    /**
     * Whether the minute of the day lies strictly between start and end; a window whose start is
     * later than its end runs past midnight.
     */
    public static boolean isWithin(int minute, int start, int end) {
        // For 22:00 to 6:00 (1320, 360), minutes 1400 and 100 are inside and 720 is not. The
        // bounds themselves never count, so equal start and end match no minute.
        return start <= end ? start < minute && minute < end : start < minute || minute < end;
    }

    /**
     * A minute of the day, 0 to 1439, as that time today.
     */
    public static long minuteOfDayToMillis(int minute) {
        Calendar calendar = Calendar.getInstance();
        // Keeps today's date in the default zone; for example, 450 gives 7:30:00.000.
        calendar.set(Calendar.HOUR_OF_DAY, minute / 60);
        calendar.set(Calendar.MINUTE, minute % 60);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }
}
