/*
 * Keeps one shared handle on the daily record table: initialize creates it once from a database
 * and helper, getInstance hands it out, and createTable issues the CREATE TABLE. saveRecord
 * fetches the device and the user settings through the helper. It then hands the user's distance
 * and energy values and the device's profile id to the inherited daily insert.
 */
package com.ralneza.bodysensor.data.store;

import android.database.sqlite.SQLiteDatabase;

import com.ralneza.bodysensor.data.BaseDao;
import com.ralneza.bodysensor.data.DBHelper;

import java.util.Date;

public class DailyRecordTable extends BaseDao {
    /**
     * Null until initialize runs, so getInstance returns null before then.
     */
    private static DailyRecordTable instance = null;

    private DailyRecordTable(SQLiteDatabase db, DBHelper helper) {
        this.db = db;
        this.helper = helper;
    }

    public static synchronized DailyRecordTable getInstance() {
        return instance;
    }

    public static void createTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE "
                + "DBDailyRecord_Group (" + "_id INTEGER PRIMARY KEY,"
                + "deviceMac TEXT NOT NULL," + "date INTEGER,"
                + "step INTEGER," + "energy REAL," + "calories REAL,"
                + "distance REAL," + "energyGoal INTEGER" + ");");
    }

    public static void initialize(SQLiteDatabase db, DBHelper helper) {
        // Later calls keep the first instance and ignore their arguments.
        if (instance == null)
            instance = new DailyRecordTable(db, helper);
    }

    public void saveRecord(Date d, int count, int zoneIndex, String mac,
                           long deviceId, long uprofileId) {
        double distance, calories;
        DeviceInfo deviceInfo = helper.getGroup(deviceId);
        UserSettings uprofile = helper.getMember(uprofileId);

        distance = uprofile.distanceKm;
        calories = uprofile.energyKcal;

        insertDailyRecord("DBDailyRecord_Group", d, count, zoneIndex, mac,
                distance, calories, deviceInfo.profileId);
    }
}
