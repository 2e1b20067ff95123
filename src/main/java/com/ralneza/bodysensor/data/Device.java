package com.ralneza.bodysensor.data;

/**
 * A paired device and the profile it belongs to; the sync times are the last synced day and
 * hour, in milliseconds.
 */
public class Device {
    public long userId;
    public String name;
    public String address;
    /**
     * Last daily sync; endTime below is the last hourly sync.
     */
    public long startTime;
    public long endTime;
    /**
     * A TimeZones index.
     */
    public int timeZone;
}
