/*
 * Shares one handle on the hourly record table. saveRecord reads the user's distance and energy
 * values through the helper and passes them, with the requested hour count, to the inherited
 * hourly insert.
 */
package com.ralneza.bodysensor.data.store;

import android.database.sqlite.SQLiteDatabase;

import com.ralneza.bodysensor.data.DBHelper;
import com.ralneza.bodysensor.data.HourlyRecordBase;

import java.util.Date;

public class HourlyRecordTable extends HourlyRecordBase {
    private static HourlyRecordTable instance = null;

    private HourlyRecordTable(SQLiteDatabase db, DBHelper helper) {
        this.db = db;
        this.helper = helper;
    }

    public static synchronized HourlyRecordTable getInstance() {
        return instance;
    }

    public static void createTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE "
                + "DBHourlyRecord_Group (" + "_id INTEGER PRIMARY KEY,"
                + "deviceMac TEXT NOT NULL," + "date INTEGER,"
                + "step INTEGER," + "energy REAL," + "calories REAL,"
                + "distance REAL" + ");");
    }

    public static void initialize(SQLiteDatabase db, DBHelper helper) {
        // Only the first call creates the instance; later database and helper arguments are
        // ignored.
        if (instance == null)
            instance = new HourlyRecordTable(db, helper);
    }

    public void saveRecord(Date d, int count, int zoneIndex, String mac,
                           int requestedHrs, long profileId) {
        double distance, calories;

        // Unlike the daily table, no device lookup happens here; profileId alone picks the member
        // whose values are stored.
        UserSettings uprofile = helper.getMember(profileId);
        distance = uprofile.distanceKm;
        calories = uprofile.energyKcal;

        insertHourlyRecord("DBHourlyRecord_Group", d, count, zoneIndex, mac,
                requestedHrs, distance, calories);
    }
}
