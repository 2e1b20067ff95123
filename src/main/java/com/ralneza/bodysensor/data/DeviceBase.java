/*
 * Maps rows of a device table onto Device objects and back: profileId becomes userId, the daily
 * and hourly sync dates become startTime and endTime, and mac becomes address. queryDevices is the
 * one read path, and findDevice narrows it by mac. storeDevice writes with replace-on-conflict and
 * then calls notifyChanged. The callback set and the devices list are static, so every subclass
 * shares them.
 */
package com.ralneza.bodysensor.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Base of the device tables, where the address is unique. A saved or changed device calls back
 * every registered DataCallback.
 */
public abstract class DeviceBase {
    protected SQLiteDatabase db;
    protected DBHelper helper;
    /**
     * The devices listed last, shared by the device tables.
     */
    protected static List<Device> devices;
    /**
     * Being a set, a callback registered twice is called once; being copy-on-write, notifyChanged
     * loops over a snapshot, so a callback may register or unregister while it is being called.
     */
    private static final Set<DataCallback> callbacks = new CopyOnWriteArraySet<>();

    public void register(DataCallback callback) {
        callbacks.add(callback);
    }

    public void unregister(DataCallback callback) {
        callbacks.remove(callback);
    }

    protected void notifyChanged() {
        for (DataCallback callback : callbacks) {
            callback.onDataChanged();
        }
    }

    protected List<Device> queryDevices(String table, String selection, String[] selectionArgs) {
        List<Device> result = new ArrayList<>();
        // The column order here fixes the cursor indexes 0 to 5 read below, and ordering by _id
        // keeps the list in the same order between calls.
        Cursor cursor = db.query(table, new String[] {"profileId", "lastDailySyncDate", "lastHourlySyncDate",
                "timezone", "name", "mac"}, selection, selectionArgs, null, null, "_id");
        while (cursor.moveToNext()) {
            Device device = new Device();
            device.userId = cursor.getLong(0);
            device.startTime = cursor.getLong(1);
            device.endTime = cursor.getLong(2);
            device.timeZone = cursor.getInt(3);
            device.name = cursor.getString(4);
            device.address = cursor.getString(5);
            result.add(device);
        }
        cursor.close();
        return result;
    }

    protected Device findDevice(String table, String mac) {
        List<Device> found = queryDevices(table, "mac=?", new String[] {mac});
        return found.isEmpty() ? null : found.get(0);
    }

    protected void storeDevice(String table, Device device) {
        ContentValues values = new ContentValues();
        values.put("profileId", device.userId);
        values.put("lastDailySyncDate", device.startTime);
        values.put("lastHourlySyncDate", device.endTime);
        values.put("timezone", device.timeZone);
        values.put("name", device.name);
        values.put("mac", device.address);
        // With the address unique, saving a mac that is already stored replaces that row instead
        // of adding a second one.
        db.insertWithOnConflict(table, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        notifyChanged();
    }
}
