/*
 * Builds, seeds and drops the tables of the local database. createTables first has the store
 * classes create their own tables, then creates the remaining personal, profile, group and SOS
 * tables with fixed SQL. initTables inserts the starting profile row. dropTables removes every
 * table named in TABLES, so creating the tables again gives an empty schema.
 */
package com.ralneza.bodysensor.data;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.ralneza.bodysensor.data.database.DailyRecordDao;
import com.ralneza.bodysensor.data.store.DailyRecordTable;
import com.ralneza.bodysensor.data.store.DailySleepScoreTable;
import com.ralneza.bodysensor.data.store.DeviceTable;
import com.ralneza.bodysensor.data.store.HourlyRecordTable;
import com.ralneza.bodysensor.data.store.Minute15RecordTable;
import com.ralneza.bodysensor.data.store.SleepLogTable;

/**
 * Every table of bs.db. The group tables and the personal daily table are created by their
 * stores; the personal tables with no store of their own mirror their group tables.
 */
class DBSchema {
    /**
     * The names that dropTables removes. A table added to createTables must also be added here, or
     * it will survive a drop and the next create will fail on it.
     */
    private static final String[] TABLES = {"DBDailyRecord", "DBDailyRecord_Group", "DBDailySleepScoreRecord_Group",
            "DBDevice_Group", "DBHourlyRecord_Group", "DB15MinutesRecord_Group", "DBSleepLog_Group", "DBHourlyRecord",
            "DB15MinutesRecord", "DBSleepLog", "DBDailySleepScoreRecord", "DBDevice", "DBProfile", "DBGroup",
            "DBUser_Group", "DBSosPoint"};

    /**
     * Every CREATE here has no IF NOT EXISTS, so this must run only on a database where these
     * tables are absent, such as a new one or one just emptied by dropTables.
     */
    static void createTables(SQLiteDatabase db) {
        DailyRecordDao.createTable(db);
        DailyRecordTable.createTable(db);
        DailySleepScoreTable.createTable(db);
        DeviceTable.createTable(db);
        HourlyRecordTable.createTable(db);
        Minute15RecordTable.createTable(db);
        SleepLogTable.createTable(db);
        // These personal tables have the same columns as the matching group tables, keyed by
        // deviceMac and date.
        db.execSQL("CREATE TABLE DBHourlyRecord (_id INTEGER PRIMARY KEY, deviceMac TEXT NOT NULL, date INTEGER,"
                + " step INTEGER, energy REAL, calories REAL, distance REAL);");
        db.execSQL("CREATE TABLE DB15MinutesRecord (_id INTEGER PRIMARY KEY, deviceMac TEXT NOT NULL, date INTEGER,"
                + " moveCount INTEGER);");
        db.execSQL("CREATE TABLE DBSleepLog (_id INTEGER PRIMARY KEY, deviceMac TEXT NOT NULL, date INTEGER,"
                + " startTime INTEGER, stopTime INTEGER);");
        db.execSQL("CREATE TABLE DBDailySleepScoreRecord (_id INTEGER PRIMARY KEY, deviceMac TEXT NOT NULL,"
                + " date INTEGER, duration INTEGER, sleepScore REAL, timesWoke INTEGER);");
        // mac is UNIQUE, so a second row with an existing mac is refused.
        db.execSQL("CREATE TABLE DBDevice (_id INTEGER PRIMARY KEY, profileId INTEGER, lastDailySyncDate INTEGER,"
                + " lastHourlySyncDate INTEGER, timezone INTEGER, name TEXT NOT NULL, mac TEXT UNIQUE);");
        db.execSQL("CREATE TABLE DBProfile (_id INTEGER PRIMARY KEY, userName TEXT, name TEXT, gender TEXT,"
                + " age INTEGER, height REAL, weight REAL, heartRate INTEGER, goal INTEGER, sleepGoal INTEGER,"
                + " unit INTEGER);");
        db.execSQL("CREATE TABLE DBGroup (_id INTEGER PRIMARY KEY, name TEXT, mac TEXT, serial TEXT,"
                + " profileId INTEGER, device INTEGER);");
        db.execSQL("CREATE TABLE DBUser_Group (_id INTEGER PRIMARY KEY, profileId INTEGER, mac TEXT,"
                + " distanceKm REAL, energyKcal REAL, sleepStartMinute INTEGER, sleepStopMinute INTEGER);");
        db.execSQL("CREATE TABLE DBSosPoint (_id INTEGER PRIMARY KEY, timestamp INTEGER, sentTo TEXT,"
                + " latitude REAL, longitude REAL);");
    }

    /**
     * The one profile row, with no device paired yet.
     */
    static void initTables(SQLiteDatabase db) {
        // Starting profile: age 30, height 170.0, weight 65.0, heart rate 70 and a goal of 10000.
        // Text fields start empty.
        ContentValues profile = new ContentValues();
        profile.put("userName", "");
        profile.put("name", "");
        profile.put("gender", "");
        profile.put("age", 30);
        profile.put("height", 170.0);
        profile.put("weight", 65.0);
        profile.put("heartRate", 70);
        profile.put("goal", 10000);
        profile.put("sleepGoal", 480);
        profile.put("unit", 0);
        db.insert("DBProfile", null, profile);
    }

    static void dropTables(SQLiteDatabase db) {
        // IF EXISTS lets this run safely when some of the tables were never created.
        for (String table : TABLES) {
            db.execSQL("DROP TABLE IF EXISTS " + table);
        }
    }
}
