/*
 * Shares one handle on the sleep log table, keyed by device mac and date with start and stop
 * times. Inserting a log immediately recomputes that date's sleep score. The score table uses the
 * count and query methods to decide between deleting a score and recomputing it.
 */
package com.ralneza.bodysensor.data.store;

import android.database.sqlite.SQLiteDatabase;

import com.ralneza.bodysensor.data.DBHelper;
import com.ralneza.bodysensor.data.SleepLog;
import com.ralneza.bodysensor.data.SleepLogBase;
import com.ralneza.bodysensor.util.CalendarDate;

public class SleepLogTable extends SleepLogBase {

    /**
     * Null until initialize runs.
     */
    private static SleepLogTable instance = null;

    private SleepLogTable(SQLiteDatabase db, DBHelper helper) {
        this.db = db;
        this.helper = helper;
    }

    public static synchronized SleepLogTable getInstance() {
        return instance;
    }

    public static void createTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE "
                + "DBSleepLog_Group (" + "_id INTEGER PRIMARY KEY,"
                + "deviceMac TEXT NOT NULL," + "date INTEGER,"
                + "startTime INTEGER," + "stopTime INTEGER" + ");");
    }

    public static void initialize(SQLiteDatabase db, DBHelper helper) {
        if (instance == null)
            instance = new SleepLogTable(db, helper);
    }

    /**
     * Stores the sleep log and refreshes the daily sleep score of that date.
     */
    public int insertSleepLog(CalendarDate logDate, CalendarDate start,
                              CalendarDate stop, String mac) {
        int count;

        // The row must be stored before updateScore runs, because updateScore counts logs for the
        // date and would delete the score instead of recomputing it if none were found.
        count = insertSleepLogRow("DBSleepLog_Group", logDate, start, stop, mac);
        DailySleepScoreTable.getInstance().updateScore(logDate, mac);
        return count;
    }

    public int countSleepLogs(CalendarDate logDate, String mac) {
        return countSleepLogRows("DBSleepLog_Group", logDate, mac);
    }

    public SleepLog querySleepLog(CalendarDate logDate, String mac) {
        return querySleepLogRow("DBSleepLog_Group", logDate, mac);
    }
}
