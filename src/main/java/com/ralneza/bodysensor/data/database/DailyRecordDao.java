/*
 * Stores one row per device and day in the DBDailyRecord table and reads step counts back out of
 * it. A single shared instance is built by initialize and handed out by getInstance, which returns
 * null until initialize has run. copyFromCursor loads rows from another cursor, getSteps turns a
 * range of days into an array indexed by day offset, and insertRecord passes the profile height,
 * weight and age from DBHelper to the inherited insert.
 */
package com.ralneza.bodysensor.data.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixvanix.bluetooth.util.DateUtils;
import com.ralneza.bodysensor.data.BaseDao;
import com.ralneza.bodysensor.data.DBHelper;

import java.util.Date;

public class DailyRecordDao extends BaseDao {
    /**
     * Set once by initialize and null until then.
     */
    private static DailyRecordDao instance = null;

    private DailyRecordDao(SQLiteDatabase db, DBHelper dbHelper) {
        this.database = db;
        this.dbHelper = dbHelper;
    }

    public synchronized static DailyRecordDao getInstance() {
        return DailyRecordDao.instance;
    }

    /**
     * The date column holds epoch milliseconds, as getSteps compares it with Date.getTime();
     * log_time is filled by SQLite when a row is inserted without it.
     */
    public static void createTable(SQLiteDatabase db) {
        String querySql = "CREATE TABLE DBDailyRecord " +
                "(_id INTEGER PRIMARY KEY," +
                "deviceMac TEXT NOT NULL," +
                "date INTEGER," +
                "step INTEGER," +
                "energy REAL," +
                "calories REAL," +
                "distance REAL," +
                "energyGoal INTEGER," +
                "log_time TIMESTAMP DEFAULT CURRENT_TIMESTAMP " +
                ");";
        db.execSQL(querySql);
    }

    /**
     * Later calls are ignored once an instance exists, even with a different database.
     */
    public static void initialize(SQLiteDatabase db, DBHelper dbHelper) {
        if (DailyRecordDao.instance == null) {
            DailyRecordDao.instance = new DailyRecordDao(db, dbHelper);
        }
    }

    /**
     * Reads every remaining row from the cursor's current position; the cursor is left open for
     * the caller. CONFLICT_REPLACE makes a row with an existing _id overwrite the stored one, and
     * log_time is not copied, so replaced rows get a new timestamp.
     */
    public void copyFromCursor(Cursor cursor) {
        while (cursor.moveToNext()) {
            ContentValues logValues = new ContentValues();
            logValues.put("_id", cursor.getString(cursor.getColumnIndex("_id")));
            logValues.put("deviceMac", cursor.getString(cursor.getColumnIndex("deviceMac")));
            logValues.put("date", cursor.getString(cursor.getColumnIndex("date")));
            logValues.put("step", cursor.getString(cursor.getColumnIndex("step")));
            logValues.put("energy", cursor.getString(cursor.getColumnIndex("energy")));
            logValues.put("calories", cursor.getString(cursor.getColumnIndex("calories")));
            logValues.put("distance", cursor.getString(cursor.getColumnIndex("distance")));
            logValues.put("energyGoal", cursor.getString(cursor.getColumnIndex("energyGoal")));
            database.insertWithOnConflict("DBDailyRecord", null, logValues, SQLiteDatabase.CONFLICT_REPLACE);
        }
    }

    /**
     * The steps of each day from the first, 0 for a day with no record.
     */
    public double[] getSteps(Date firstDay, int days, String deviceMac) {
        // Java fills new arrays with 0, so days without a row stay 0.
        double[] steps = new double[days];
        Date first = DateUtils.truncateToDay(firstDay);
        // Half-open window: with days = 7 it covers the first day up to, but not including, the
        // start of the eighth day.
        Cursor cursor = database.query("DBDailyRecord", new String[] {"date", "step"}, "deviceMac=? AND date>=? AND date<?",
                new String[] {deviceMac, Long.toString(first.getTime()), Long.toString(DateUtils.addDays(first, days).getTime())},
                null, null, null);
        while (cursor.moveToNext()) {
            // The row's offset from the first day is its index, so a row two days after the first
            // goes in steps[2]; if a day has several rows, the last one read wins.
            steps[(int) DateUtils.daysUntil(first, new Date(cursor.getLong(0)))] = cursor.getInt(1);
        }
        cursor.close();
        return steps;
    }

    public void insertRecord(Date day, int energyGoal, int stepNumber, String deviceMac) {
        insert("DBDailyRecord",
                day,
                energyGoal,
                stepNumber,
                deviceMac,
                dbHelper.getProfileHeight(),
                dbHelper.getProfileWeight(),
                dbHelper.getProfileAge());
    }
}
