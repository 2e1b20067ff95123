/*
 * Appends SOS points to DBSosPoint and reads them all back. savePoint inserts a new row each time
 * without checking for an existing one, so a point saved twice appears twice. getPoints returns
 * every row, sorted by the timestamp in seconds. initialize takes only the database, and
 * getInstance returns null until it runs.
 */
package com.ralneza.bodysensor.data.log;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * The SOS points, in DBSosPoint.
 */
public class LogStore {
    private static LogStore instance = null;
    private final SQLiteDatabase db;

    private LogStore(SQLiteDatabase db) {
        this.db = db;
    }

    public static void initialize(SQLiteDatabase db) {
        if (instance == null) {
            instance = new LogStore(db);
        }
    }

    public static synchronized LogStore getInstance() {
        return instance;
    }

    public void savePoint(PointRecord point) {
        ContentValues values = new ContentValues();
        values.put("timestamp", point.timestamp);
        values.put("sentTo", point.sentTo);
        values.put("latitude", point.latitude);
        values.put("longitude", point.longitude);
        db.insert("DBSosPoint", null, values);
    }

    /**
     * Newest first.
     */
    public List getPoints() {
        List<PointRecord> points = new ArrayList<>();
        // The order of the selected columns sets the indexes 0 to 3 read in the loop.
        Cursor cursor = db.query("DBSosPoint", new String[] {"timestamp", "sentTo", "latitude", "longitude"},
                null, null, null, null, "timestamp DESC");
        while (cursor.moveToNext()) {
            PointRecord point = new PointRecord();
            point.timestamp = cursor.getLong(0);
            point.sentTo = cursor.getString(1);
            point.latitude = cursor.getDouble(2);
            point.longitude = cursor.getDouble(3);
            points.add(point);
        }
        cursor.close();
        return points;
    }
}
