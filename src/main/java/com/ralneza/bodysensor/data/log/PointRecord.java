package com.ralneza.bodysensor.data.log;

/**
 * A location sent in an SOS message: when (seconds since the epoch), to whom, and where.
 */
public class PointRecord {
    /**
     * Seconds, not milliseconds like the other tables.
     */
    public long timestamp;
    public String sentTo;
    public double latitude;
    public double longitude;
}
