/*
 * Shares one handle on the device table, where mac is UNIQUE, so each device has at most one row.
 * queryDevice and saveDevice forward to the inherited find and store methods, naming this table.
 */
package com.ralneza.bodysensor.data.store;

import android.database.sqlite.SQLiteDatabase;

import com.ralneza.bodysensor.data.Device;
import com.ralneza.bodysensor.data.DeviceBase;
import com.ralneza.bodysensor.data.DBHelper;

import java.util.ArrayList;

public class DeviceTable extends DeviceBase {
    /**
     * Null until initialize runs.
     */
    private static DeviceTable instance = null;

    private DeviceTable(SQLiteDatabase db, DBHelper helper) {
        this.db = db;
        this.helper = helper;
    }

    public static void createTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE "
                + "DBDevice_Group (" + "_id INTEGER PRIMARY KEY,"
                + "profileId INTEGER," + "lastDailySyncDate INTEGER,"
                + "lastHourlySyncDate INTEGER," + "timezone INTEGER,"
                + "name TEXT NOT NULL," + "mac TEXT UNIQUE" + ");");
    }

    public static void initialize(SQLiteDatabase db, DBHelper helper) {
        if (instance == null) {
            instance = new DeviceTable(db, helper);
            // devices is a static field of the base class, created together with the instance and
            // left untouched by later initialize calls.
            devices = new ArrayList<Device>();
        }
    }

    public static synchronized DeviceTable getInstance() {
        return instance;
    }

    public Device queryDevice(String mac) {
        return findDevice("DBDevice_Group", mac);
    }

    public void saveDevice(Device device) {
        storeDevice("DBDevice_Group", device);
    }
}
