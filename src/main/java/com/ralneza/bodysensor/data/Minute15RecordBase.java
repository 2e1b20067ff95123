package com.ralneza.bodysensor.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ralneza.bodysensor.util.CalendarDate;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * Base of the quarter-hour move tables, keyed by device and the quarter's start.
 */
public abstract class Minute15RecordBase {
    protected SQLiteDatabase db;
    protected DBHelper helper;

    /**
     * The move counts from the first date up to the second, in time order.
     */
    protected List<Integer> queryMinuteRecords(String table, CalendarDate from, CalendarDate to, String mac) {
        List<Integer> moves = new ArrayList<>();
        // From is inclusive and to exclusive; the date order is the time order computeScore relies
        // on. A quarter with no row is left out, not counted as zero.
        Cursor cursor = db.query(table, new String[] {"moveCount"}, "deviceMac=? AND date>=? AND date<?",
                new String[] {mac, Long.toString(from.getTimeInMillis()), Long.toString(to.getTimeInMillis())},
                null, null, "date");
        while (cursor.moveToNext()) {
            moves.add(cursor.getInt(0));
        }
        cursor.close();
        return moves;
    }

    /**
     * Stores a quarter's move count. When the quarter lies in the sleep window, which runs from
     * the start to the stop minute of the day in the device's zone, this returns the day the night
     * ends on; otherwise null.
     */
    protected CalendarDate insertMinuteRecord(String table, Date date, int count, String mac, TimeZone zone,
                                              int start, int stop, boolean crossesMidnight) {
        ContentValues values = new ContentValues();
        values.put("deviceMac", mac);
        values.put("date", date.getTime());
        values.put("moveCount", count);
        // The count is stored before the window test, so quarters outside the window are kept as
        // well.
        BaseDao.replace(db, table, values);

        CalendarDate time = new CalendarDate(date.getTime(), zone);
        // Minute of the day in the device's zone, 0 to 1439.
        int minute = time.get(Calendar.HOUR_OF_DAY) * 60 + time.get(Calendar.MINUTE);
        // A window crossing midnight, start 1320 and stop 420, takes 23:15 (1395) and 06:45 (405)
        // but not 12:00. Without the crossing, start equal to stop gives an empty window and
        // always null.
        boolean asleep = crossesMidnight ? minute >= start || minute < stop : minute >= start && minute < stop;
        if (!asleep) {
            return null;
        }
        // Calendar.MONTH counts from 0, hence the plus one.
        CalendarDate night = new CalendarDate(time.get(Calendar.YEAR), time.get(Calendar.MONTH) + 1,
                time.get(Calendar.DAY_OF_MONTH), 0, 0, 0, zone);
        // A quarter before midnight belongs to the night ending the next day: 23:15 on the 4th
        // gives the 5th.
        if (crossesMidnight && minute >= start) {
            night.add(Calendar.DAY_OF_MONTH, 1);
        }
        return night;
    }
}
