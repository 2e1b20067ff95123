/*
 * Binds DeviceBase to the DBDevice table as a singleton. initialize builds the one instance on its
 * first call and ignores later calls, and getInstance returns null until then. getDevices also
 * refreshes the static devices list that the device tables share.
 */
package com.ralneza.bodysensor.data.database;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.ralneza.bodysensor.data.DBHelper;
import com.ralneza.bodysensor.data.Device;
import com.ralneza.bodysensor.data.DeviceBase;

import java.util.List;

/**
 * The user's own devices, in DBDevice.
 */
public class DeviceStore extends DeviceBase {
    private static DeviceStore instance = null;

    private DeviceStore(SQLiteDatabase db, DBHelper helper) {
        this.db = db;
        this.helper = helper;
    }

    public static void initialize(SQLiteDatabase db, DBHelper helper) {
        if (instance == null) {
            instance = new DeviceStore(db, helper);
        }
    }

    public static synchronized DeviceStore getInstance() {
        return instance;
    }

    public void saveDevice(Device device) {
        storeDevice("DBDevice", device);
    }

    public Device getDevice(String mac) {
        return findDevice("DBDevice", mac);
    }

    /**
     * Names the user's devices.
     */
    public void setDeviceName(String name) {
        ContentValues values = new ContentValues();
        values.put("name", name);
        // With no where clause, every row in DBDevice gets the same name.
        db.update("DBDevice", values, null, null);
        notifyChanged();
    }

    public List getDevices() {
        devices = queryDevices("DBDevice", null, null);
        return devices;
    }
}
