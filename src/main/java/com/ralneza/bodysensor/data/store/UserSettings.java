package com.ralneza.bodysensor.data.store;

/**
 * Settings of a user, including the daily sleep window in minutes of the day.
 */
public class UserSettings {
    public long rowId = -1;
    public int profileId;
    public String name;
    public int unit;
    public String mac;
    public String zoneId;

    public double caloriesGoal = 120;
    public double energyKcal = 30;
    public double distanceKm = 40;
    public String note = "";
    public boolean enabled = false;
    public byte[] rawData = null;
    public long timestamp;
    public long lastSyncTime;
    /**
     * Defaults give a window from 23:00 to 07:00, in minutes since midnight.
     */
    public int sleepStartMinute = 1380;
    public int sleepStopMinute = 420;
}
