/*
 * Stores 15-minute movement counts and derives sleep logs from them. saveRecord reads the user's
 * sleep window and inserts the count through the inherited method. When that returns a record
 * date, it builds the window's start and stop on that date in the device's time zone. It stores
 * the window as a sleep log, which also refreshes that date's sleep score.
 */
package com.ralneza.bodysensor.data.store;

import android.database.sqlite.SQLiteDatabase;

import com.ralneza.bodysensor.data.DBHelper;
import com.ralneza.bodysensor.data.Minute15RecordBase;
import com.ralneza.bodysensor.util.CalendarDate;
import com.ralneza.bodysensor.util.TimeZones;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class Minute15RecordTable extends Minute15RecordBase {
    private static Minute15RecordTable instance = null;

    private Minute15RecordTable(SQLiteDatabase db, DBHelper helper) {
        this.db = db;
        this.helper = helper;
    }

    public static synchronized Minute15RecordTable getInstance() {
        return instance;
    }

    public static void createTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE "
                + "DB15MinutesRecord_Group (" + "_id INTEGER PRIMARY KEY,"
                + "deviceMac TEXT NOT NULL," + "date INTEGER,"
                + "moveCount INTEGER" + ");");
    }

    public static void initialize(SQLiteDatabase db, DBHelper helper) {
        if (instance == null)
            instance = new Minute15RecordTable(db, helper);
    }

    public List queryRecords(CalendarDate from, CalendarDate to, String mac) {
        return queryMinuteRecords("DB15MinutesRecord_Group", from, to, mac);
    }

    public void saveRecord(Date d, int count, String mac,
                           int zoneIndex, long recordId) {
        UserSettings uprofile;

        uprofile = helper.getMember(recordId);

        // Both values are minutes of the day; with the defaults 1380 and 420, start is 23:00 and
        // stop is 07:00.
        int start = uprofile.sleepStartMinute;
        int stop = uprofile.sleepStopMinute;

        int startHr = start / 60;
        int startMin = start % 60;

        int stopHr = stop / 60;
        int stopMin = stop % 60;

        boolean startFrev;
        // A start greater than stop means the window crosses midnight; equal values give false.
        if (start > stop)
            startFrev = true;
        else
            startFrev = false;

        TimeZone zone = TimeZones.fromIndex(zoneIndex);
        CalendarDate recDate = insertMinuteRecord("DB15MinutesRecord_Group", d, count, mac,
                zone, start, stop, startFrev);

        // A null result skips the sleep log entirely.
        if (recDate != null) {
            CalendarDate startDate, stopDate;
            // Calendar.MONTH is zero-based, hence the +1 for the constructor's month.
            startDate = new CalendarDate(recDate.get(Calendar.YEAR),
                    recDate.get(Calendar.MONTH) + 1,
                    recDate.get(Calendar.DAY_OF_MONTH), startHr, startMin, 0,
                    zone);
            stopDate = new CalendarDate(recDate.get(Calendar.YEAR),
                    recDate.get(Calendar.MONTH) + 1,
                    recDate.get(Calendar.DAY_OF_MONTH), stopHr, stopMin, 0,
                    zone);
            /* The sleep window crosses midnight, so it starts on the day before. */
            if (startFrev)
                startDate.add(Calendar.DAY_OF_MONTH, -1);

            // For 1380 and 420, the log runs from 23:00 on the day before recDate to 07:00 on
            // recDate.
            SleepLogTable.getInstance().insertSleepLog(recDate, startDate,
                    stopDate, mac);
        }
    }
}
