/*
 * Static helpers that work on a database the caller passes in, for group entries and their
 * members. values maps a DeviceInfo onto the DBGroup columns for both insertGroup and updateGroup,
 * storing device as its DataKind value, which getGroup turns back with DataKind.fromValue.
 * insertMember links a new DBUser_Group row to an entry through the entry's rowId.
 */
package com.ralneza.bodysensor.data.store;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixvanix.bluetooth.sync.DataKind;
import com.ralneza.bodysensor.data.SleepLog;
import com.ralneza.bodysensor.util.CalendarDate;

import java.util.ArrayList;
import java.util.List;

/**
 * Group entries in DBGroup, and the member records made for them in DBUser_Group. An entry keeps
 * the school in mac, the class in serial, the goal in profileId and the goal's kind in device.
 */
public class EntryDao {

    private static ContentValues values(DeviceInfo info) {
        ContentValues values = new ContentValues();
        values.put("name", info.name);
        values.put("mac", info.mac);
        values.put("serial", info.serial);
        values.put("profileId", info.profileId);
        values.put("device", info.device.getValue());
        return values;
    }

    /**
     * Returns the new row id, or -1 if the insert fails. info.rowId is not set here, so copy the
     * id into it before calling insertMember or updateGroup.
     */
    public static long insertGroup(SQLiteDatabase db, DeviceInfo info) {
        return db.insert("DBGroup", null, values(info));
    }

    public static void updateGroup(SQLiteDatabase db, DeviceInfo info) {
        // Matches on info.rowId, so info must come from getGroup or carry the id that insertGroup
        // returned.
        db.update("DBGroup", values(info), "_id=?", new String[] {Long.toString(info.rowId)});
    }

    public static DeviceInfo getGroup(SQLiteDatabase db, long id) {
        Cursor cursor = db.query("DBGroup", new String[] {"name", "mac", "serial", "profileId", "device"},
                "_id=?", new String[] {Long.toString(id)}, null, null, null);
        DeviceInfo info = null;
        if (cursor.moveToFirst()) {
            info = new DeviceInfo();
            // rowId is taken from the argument, since _id is not among the selected columns; null
            // is returned when no row has that id.
            info.rowId = id;
            info.name = cursor.getString(0);
            info.mac = cursor.getString(1);
            info.serial = cursor.getString(2);
            info.profileId = cursor.getInt(3);
            info.device = DataKind.fromValue(cursor.getInt(4));
        }
        cursor.close();
        return info;
    }

    /**
     * A member record of the entry, with the default settings.
     */
    public static long insertMember(SQLiteDatabase db, DeviceInfo info) {
        UserSettings settings = new UserSettings();
        ContentValues values = new ContentValues();
        // The member's profileId holds the entry's row id, and its mac is left unset here; the
        // settings come from a fresh UserSettings.
        values.put("profileId", info.rowId);
        values.put("distanceKm", settings.distanceKm);
        values.put("energyKcal", settings.energyKcal);
        values.put("sleepStartMinute", settings.sleepStartMinute);
        values.put("sleepStopMinute", settings.sleepStopMinute);
        return db.insert("DBUser_Group", null, values);
    }

    /**
     * The group members' nights, oldest first.
     */
    public static List getSleepLogs(SQLiteDatabase db) {
        List<SleepLog> logs = new ArrayList<>();
        // Reads every row of DBSleepLog_Group, with no filter by group or member.
        Cursor cursor = db.query("DBSleepLog_Group", new String[] {"startTime", "stopTime"},
                null, null, null, null, "startTime");
        while (cursor.moveToNext()) {
            SleepLog log = new SleepLog();
            log.startTime = new CalendarDate(cursor.getLong(0), null);
            log.stopTime = new CalendarDate(cursor.getLong(1), null);
            logs.add(log);
        }
        cursor.close();
        return logs;
    }
}
