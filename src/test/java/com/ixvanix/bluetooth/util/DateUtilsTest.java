/*
 * Checks DateUtils' date encoding at each precision, and its span and truncation helpers, on fixed
 * local dates.
 */
package com.ixvanix.bluetooth.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Date;
import java.util.GregorianCalendar;

import org.junit.Test;

public class DateUtilsTest {

    /**
     * Takes a one-based month and converts it to the zero-based month GregorianCalendar expects.
     */
    private static Date date(int year, int month, int day, int hour, int minute, int second) {
        return new GregorianCalendar(year, month - 1, day, hour, minute, second).getTime();
    }

    @Test
    public void eachKindReadsBackToItsPrecision() {
        Date d = date(2024, 11, 15, 13, 45, 27);
        assertArrayEquals(new byte[] {0x31, 0x6f}, DateUtils.encodeDate(d, 2));
        // Kind 2 keeps only the day, kind 3 adds the hour, kind 4 the minute and kind 5 the
        // seconds, so each parse drops the finer fields.
        assertEquals(date(2024, 11, 15, 0, 0, 0), DateUtils.parseDate(DateUtils.encodeDate(d, 2)));
        assertEquals(date(2024, 11, 15, 13, 0, 0), DateUtils.parseDate(DateUtils.encodeDate(d, 3)));
        assertEquals(date(2024, 11, 15, 13, 45, 0), DateUtils.parseDate(DateUtils.encodeDate(d, 4)));
        assertEquals(d, DateUtils.parseDate(DateUtils.encodeDate(d, 5)));
        // A one-byte input parses to null rather than to a date.
        assertNull(DateUtils.parseDate(new byte[] {0x30}));
    }

    @Test
    public void spansCountFromTheEarlierDate() {
        Date late = date(2024, 3, 16, 1, 0, 0);
        Date early = date(2024, 3, 15, 23, 0, 0);
        // From 23:00 to 01:00 the next day is 7200 seconds, even with the later date passed first.
        assertEquals(7200, DateUtils.secondsBetween(late, early));
        // The two times are only two hours apart but fall on different calendar days, which gives
        // 1.
        assertEquals(1, DateUtils.daysUntil(early, late));
        // From 23:00 to 01:30 the next day is 2.5 hours.
        assertEquals(2.5, DateUtils.hoursUntil(early, DateUtils.addMinutes(late, 30)), 1e-9);
        assertEquals(date(2024, 3, 15, 0, 0, 0), DateUtils.truncateToDay(early));
    }
}
