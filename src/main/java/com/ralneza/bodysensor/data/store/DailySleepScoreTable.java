/*
 * Stores one sleep score per device and date, derived from 15-minute movement records. updateScore
 * first asks the sleep log table whether the date has a log. If there is none, it deletes that
 * date's score rows. Otherwise it reads the log's start and stop times, scores the 15-minute
 * records in that span through queryScore, and replaces the stored row. The sleep log and
 * 15-minute tables must both be initialized before it runs.
 */
package com.ralneza.bodysensor.data.store;

import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.ralneza.bodysensor.data.DBHelper;
import com.ralneza.bodysensor.data.DailySleepScore;
import com.ralneza.bodysensor.data.DailySleepScoreBase;
import com.ralneza.bodysensor.data.SleepLog;
import com.ralneza.bodysensor.util.CalendarDate;
import com.ralneza.bodysensor.util.Logger;

import java.util.List;

public class DailySleepScoreTable extends DailySleepScoreBase {
    private static DailySleepScoreTable instance = null;

    private DailySleepScoreTable(SQLiteDatabase db, DBHelper helper) {
        this.db = db;
        this.helper = helper;
    }

    public static synchronized DailySleepScoreTable getInstance() {
        return instance;
    }

    public static void createTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE "
                + "DBDailySleepScoreRecord_Group (" + "_id INTEGER PRIMARY KEY,"
                + "deviceMac TEXT NOT NULL," + "date INTEGER,"
                + "duration INTEGER," + "sleepScore REAL,"
                + "timesWoke INTEGER" + ");");
    }

    public static void initialize(SQLiteDatabase db, DBHelper helper) {
        if (instance == null)
            instance = new DailySleepScoreTable(db, helper);
    }

    public DailySleepScore queryScore(CalendarDate date, CalendarDate start,
                                      CalendarDate stop, String mac) {
        // Uses the 15-minute table's shared instance, which is null until that table is
        // initialized; computeScore then works on the returned rows.
        List<?> datas = Minute15RecordTable.getInstance().queryRecords(start,
                stop, mac);
        return computeScore(date, start, stop, datas);
    }

    /**
     * Recomputes the sleep score of the given date and device, or deletes it
     * when there is no sleep log for that date.
     *
     * @param   date      date of sleep score.
     * @param   mac       device mac.
     */
    public void updateScore(CalendarDate date, String mac) {
        DailySleepScore score;
        SleepLog logs;
        SleepLogTable sleepTable;

        /* Check whether there is a sleep log. */
        sleepTable = SleepLogTable.getInstance();
        int count = sleepTable.countSleepLogs(date, mac);

        // The same date key serves both branches: it is bound as an argument for the delete and
        // escaped into the where clause for the replace.
        String dbDate = Long.toString(date.toDbDate());
        if (count == 0) {
            /* There is no sleep log. Delete records. */
            count = db.delete("DBDailySleepScoreRecord_Group",
                    "deviceMac=? AND date=?", new String[] { mac, dbDate });
            // count now holds the number of deleted rows, which is zero when no score had been
            // stored.
            Logger.log("updateDSleepData, deleted rows: "
                    + Integer.toString(count));

        } else {
            /* There is a sleep log. Query data and update. */
            String whereClause = "deviceMac=" + DatabaseUtils.sqlEscapeString(mac)
                    + " AND date=" + DatabaseUtils.sqlEscapeString(dbDate);
            // Scoring spans the logged start and stop rather than the calendar day, so a sleep
            // window beginning the evening before is included.
            logs = sleepTable.querySleepLog(date, mac);
            score = queryScore(date, logs.startTime, logs.stopTime,
                    mac);
            replaceScore("DBDailySleepScoreRecord_Group", whereClause, date, score, mac);
        }
    }
}
