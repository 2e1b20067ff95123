package com.ixvanix.bluetooth.util;

import java.util.Calendar;
import java.util.Date;

/**
 * Date arithmetic in local time, and the device's packed date. The kind is the packed length:
 * 2 holds the day, 3 adds the hour, 4 the minute and 5 the second.
 */
public class DateUtils {

    /**
     * Packs the year offset from 2000 and the month's high bit into byte 0 and the month's low
     * three bits and the day into byte 1, as SetWorkoutRecordCommand does; 15 March 2024 gives
     * 0x30 0x6f.
     */
    public static byte[] encodeDate(Date date, int kind) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Calendar counts months from 0; the packed month runs 1 to 12.
        int month = calendar.get(Calendar.MONTH) + 1;
        // The year offset gets seven bits, so only 2000 to 2127 fit; the four month bits are split
        // one and three across the bytes, and the day takes five.
        byte[] fields = new byte[] {
                (byte) (((calendar.get(Calendar.YEAR) - 2000 << 1) & 0xfe) + ((month >> 3) & 0x01)),
                (byte) (((month << 5) & 0xe0) + (calendar.get(Calendar.DAY_OF_MONTH) & 0x1f)),
                (byte) calendar.get(Calendar.HOUR_OF_DAY),
                (byte) calendar.get(Calendar.MINUTE),
                (byte) calendar.get(Calendar.SECOND)
        };
        byte[] result = new byte[kind];
        // Only the first kind fields are kept; a kind above 5 makes arraycopy throw.
        System.arraycopy(fields, 0, result, 0, kind);
        return result;
    }

    /**
     * Reads back any kind by its length; fewer than two bytes give null.
     */
    public static Date parseDate(byte[] data) {
        if (data == null || data.length < 2) {
            return null;
        }
        // Fields the data lacks stay 0, so a two-byte date comes back at midnight.
        int[] fields = new int[5];
        // Bytes past the fifth are ignored.
        for (int i = 0; i < Math.min(data.length, 5); i++) {
            fields[i] = ByteUtils.toUnsigned(data[i]);
        }
        Calendar calendar = Calendar.getInstance();
        // clear resets the milliseconds, which the six-field set below would otherwise leave at
        // the current time.
        calendar.clear();
        // Minus 1 turns the packed month back into Calendar's zero-based month.
        calendar.set(2000 + (fields[0] >> 1), ((fields[0] & 0x01) << 3 | fields[1] >> 5) - 1,
                fields[1] & 0x1f, fields[2], fields[3], fields[4]);
        return calendar.getTime();
    }

    public static Date truncateToDay(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }

    public static Date truncateToMinute(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }

    public static Date addDays(Date date, int days) {
        return add(date, Calendar.DAY_OF_MONTH, days);
    }

    public static Date addHours(Date date, int hours) {
        return add(date, Calendar.HOUR_OF_DAY, hours);
    }

    public static Date addMinutes(Date date, int minutes) {
        return add(date, Calendar.MINUTE, minutes);
    }

    private static Date add(Date date, int field, int amount) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(field, amount);
        return calendar.getTime();
    }

    /**
     * Whole days from the start's day to the end's day, as the daily sync walks them.
     */
    public static long daysUntil(Date from, Date to) {
        // Rounding absorbs the 23- or 25-hour days around a daylight-saving change: 1 March 23:00
        // to 3 March 01:00 gives 2.
        return Math.round((truncateToDay(to).getTime() - truncateToDay(from).getTime()) / 86400000.0);
    }

    /**
     * Fractional hours from the start to the end.
     */
    public static double hoursUntil(Date from, Date to) {
        // Not truncated: 90 minutes gives 1.5.
        return (to.getTime() - from.getTime()) / 3600000.0;
    }

    /**
     * Seconds from b to a, positive when b is earlier.
     */
    public static long secondsBetween(Date a, Date b) {
        // Integer division truncates toward zero: 1999 ms gives 1, and -1999 ms gives -1.
        return (a.getTime() - b.getTime()) / 1000;
    }
}
