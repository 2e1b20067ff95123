/*
 * Writes, counts and reads one night's row per device and day. Every lookup matches deviceMac and
 * the day's toDbDate value. A night is therefore found again only with a logDate that gives the
 * same toDbDate as the one it was stored under.
 */
package com.ralneza.bodysensor.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.ralneza.bodysensor.util.CalendarDate;

/**
 * Base of the sleep log tables: one night per device and day, the day being the one the night
 * ends on.
 */
public abstract class SleepLogBase {
    protected SQLiteDatabase db;
    protected DBHelper helper;

    private static String[] key(CalendarDate logDate, String mac) {
        // The array order, mac then date, matches the placeholders in "deviceMac=? AND date=?"
        // that both lookups use.
        return new String[] {mac, Long.toString(logDate.toDbDate())};
    }

    protected int insertSleepLogRow(String table, CalendarDate logDate, CalendarDate start,
                                    CalendarDate stop, String mac) {
        ContentValues values = new ContentValues();
        values.put("deviceMac", mac);
        values.put("date", logDate.toDbDate());
        values.put("startTime", start.getTimeInMillis());
        values.put("stopTime", stop.getTimeInMillis());
        BaseDao.replace(db, table, values);
        return 1;
    }

    protected int countSleepLogRows(String table, CalendarDate logDate, String mac) {
        return (int) DatabaseUtils.queryNumEntries(db, table, "deviceMac=? AND date=?", key(logDate, mac));
    }

    protected SleepLog querySleepLogRow(String table, CalendarDate logDate, String mac) {
        Cursor cursor = db.query(table, new String[] {"startTime", "stopTime"}, "deviceMac=? AND date=?",
                key(logDate, mac), null, null, null);
        SleepLog log = null;
        // Null when no night is stored for that device and day; otherwise only the first matching
        // row is read.
        if (cursor.moveToFirst()) {
            log = new SleepLog();
            log.startTime = new CalendarDate(cursor.getLong(0), null);
            log.stopTime = new CalendarDate(cursor.getLong(1), null);
        }
        cursor.close();
        return log;
    }
}
