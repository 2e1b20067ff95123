package com.ralneza.bodysensor.data.store;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * Member records in DBUser_Group: the group entry they belong to, the device tied to them and
 * their settings.
 */
public class RecordDao {

    /**
     * Null when no record has that id.
     */
    public static UserSettings getMember(SQLiteDatabase db, long id) {
        Cursor cursor = db.query("DBUser_Group", new String[] {"profileId", "mac", "distanceKm", "energyKcal",
                "sleepStartMinute", "sleepStopMinute"}, "_id=?", new String[] {Long.toString(id)}, null, null, null);
        UserSettings settings = null;
        if (cursor.moveToFirst()) {
            settings = new UserSettings();
            settings.rowId = id;
            // The group entry's row id, as insertMember writes it.
            settings.profileId = cursor.getInt(0);
            settings.mac = cursor.getString(1);
            settings.distanceKm = cursor.getDouble(2);
            settings.energyKcal = cursor.getDouble(3);
            settings.sleepStartMinute = cursor.getInt(4);
            settings.sleepStopMinute = cursor.getInt(5);
        }
        cursor.close();
        return settings;
    }

    /**
     * Ties the device to the record; returns the number of records changed.
     */
    public static int setMemberDevice(SQLiteDatabase db, long rowId, String mac) {
        ContentValues values = new ContentValues();
        values.put("mac", mac);
        // 0 when no record has that row id.
        return db.update("DBUser_Group", values, "_id=?", new String[] {Long.toString(rowId)});
    }
}
