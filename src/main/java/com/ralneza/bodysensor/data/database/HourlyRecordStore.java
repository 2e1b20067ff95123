/*
 * Stores a device's hourly step rows in DBHourlyRecord and reads one day of them back. saveRecord
 * derives the distance in kilometres from the steps and the profile height, then the calories from
 * that distance and the profile weight. It hands everything to insertHourlyRecord, which snaps the
 * time to the start of its hour. initialize must run before getInstance returns anything but null.
 */
package com.ralneza.bodysensor.data.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixvanix.bluetooth.util.DateUtils;

import com.ralneza.bodysensor.data.BaseDao;
import com.ralneza.bodysensor.data.DBHelper;
import com.ralneza.bodysensor.data.HourlyRecordBase;
import com.ralneza.bodysensor.data.HourlyReading;
import com.ralneza.bodysensor.util.CalendarDate;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The user's hourly records, in DBHourlyRecord; distance and calories follow from the steps and
 * the profile.
 */
public class HourlyRecordStore extends HourlyRecordBase {
    private static HourlyRecordStore instance = null;

    private HourlyRecordStore(SQLiteDatabase db, DBHelper helper) {
        this.db = db;
        this.helper = helper;
    }

    public static void initialize(SQLiteDatabase db, DBHelper helper) {
        if (instance == null) {
            instance = new HourlyRecordStore(db, helper);
        }
    }

    public static synchronized HourlyRecordStore getInstance() {
        return instance;
    }

    /**
     * The steps of each stored hour of the day.
     */
    public List getReadings(Date day, String mac) {
        List<HourlyReading> readings = new ArrayList<>();
        long start = DateUtils.truncateToDay(day).getTime();
        // Rows run from the day's truncated start up to, but not including, DateUtils.addDays(day,
        // 1), and are ordered by date so the list follows the hours.
        Cursor cursor = db.query("DBHourlyRecord", new String[] {"date", "step"}, "deviceMac=? AND date>=? AND date<?",
                new String[] {mac, Long.toString(start), Long.toString(DateUtils.addDays(day, 1).getTime())},
                null, null, "date");
        while (cursor.moveToNext()) {
            HourlyReading reading = new HourlyReading();
            reading.time = new CalendarDate(cursor.getLong(0), null);
            // The steps are read as an int and widened into the double value field.
            reading.value = cursor.getInt(1);
            readings.add(reading);
        }
        cursor.close();
        return readings;
    }

    public void saveRecord(Date date, int step, int energy, String mac, int zoneIndex) {
        double distance = BaseDao.distanceKm(step, helper.getProfileHeight());
        insertHourlyRecord("DBHourlyRecord", date, step, energy, mac, zoneIndex, distance,
                BaseDao.caloriesKcal(distance, helper.getProfileWeight()));
    }
}
