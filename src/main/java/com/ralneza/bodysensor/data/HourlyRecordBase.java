package com.ralneza.bodysensor.data;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.ralneza.bodysensor.util.CalendarDate;
import com.ralneza.bodysensor.util.TimeZones;

import java.util.Calendar;
import java.util.Date;

/**
 * Base of the hourly record tables, keyed by device and hour.
 */
public abstract class HourlyRecordBase {
    protected SQLiteDatabase db;
    protected DBHelper helper;

    /**
     * The row's date is the start of the record's hour in the device's time zone.
     */
    protected void insertHourlyRecord(String table, Date date, int step, int energy, String mac,
                                      int zoneIndex, double distance, double calories) {
        // The hour is truncated in the device's zone, so 10:47:12 there is stored as 10:00:00.000
        // of that zone, which for a zone with a half-hour offset is not a whole UTC hour.
        CalendarDate hour = new CalendarDate(date.getTime(), TimeZones.fromIndex(zoneIndex));
        hour.set(Calendar.MINUTE, 0);
        hour.set(Calendar.SECOND, 0);
        hour.set(Calendar.MILLISECOND, 0);
        ContentValues values = new ContentValues();
        values.put("deviceMac", mac);
        values.put("date", hour.getTimeInMillis());
        values.put("step", step);
        values.put("energy", energy);
        values.put("calories", calories);
        values.put("distance", distance);
        // Distance and calories are stored as given; this method does not derive them.
        BaseDao.replace(db, table, values);
    }
}
