package com.ralneza.bodysensor.data.database;

import android.database.sqlite.SQLiteDatabase;

import com.ralneza.bodysensor.data.BaseDao;
import com.ralneza.bodysensor.data.DBHelper;
import com.ralneza.bodysensor.data.HourlyRecordBase;

import java.util.Date;

/**
 * The user's hourly records, in DBHourlyRecord; distance and calories follow from the steps and
 * the profile.
 */
public class HourlyRecordStore extends HourlyRecordBase {
    private static HourlyRecordStore instance = null;

    private HourlyRecordStore(SQLiteDatabase db, DBHelper helper) {
        this.db = db;
        this.helper = helper;
    }

    public static void initialize(SQLiteDatabase db, DBHelper helper) {
        if (instance == null) {
            instance = new HourlyRecordStore(db, helper);
        }
    }

    public static synchronized HourlyRecordStore getInstance() {
        return instance;
    }

    public void saveRecord(Date date, int step, int energy, String mac, int zoneIndex) {
        double distance = BaseDao.distanceKm(step, helper.getProfileHeight());
        insertHourlyRecord("DBHourlyRecord", date, step, energy, mac, zoneIndex, distance,
                BaseDao.caloriesKcal(distance, helper.getProfileWeight()));
    }
}
