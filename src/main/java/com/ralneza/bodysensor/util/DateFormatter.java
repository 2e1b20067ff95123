package com.ralneza.bodysensor.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Formats in the default time zone, with English AM and PM.
 */
public class DateFormatter {

    public static String format(Date date, DateFormat format) {
        // A new SimpleDateFormat per call, so no instance is shared between threads; Locale.US
        // fixes the AM and PM text.
        return new SimpleDateFormat(format.pattern, Locale.US).format(date);
    }
}
