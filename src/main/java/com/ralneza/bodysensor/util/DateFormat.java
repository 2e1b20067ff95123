package com.ralneza.bodysensor.util;

/**
 * The date patterns the screens show: "7:30 AM" and "2024-03-15 7:30 AM".
 */
public enum DateFormat {
    /**
     * h is the hour from 1 to 12 without padding, so a pattern needs the a marker.
     */
    HMa("h:mm a"),
    YMDHMa("yyyy-MM-dd h:mm a");

    final String pattern;

    DateFormat(String pattern) {
        this.pattern = pattern;
    }
}
