package com.ralneza.bodysensor.data.database;

import android.database.sqlite.SQLiteDatabase;

import com.ralneza.bodysensor.data.DBHelper;

/**
 * Opened with the other stores; nothing reads or writes through it yet.
 */
public class PointStore {
    private static PointStore instance = null;

    /**
     * Only the first call creates the instance; the database and helper are not kept.
     */
    public static void initialize(SQLiteDatabase db, DBHelper helper) {
        if (instance == null) {
            instance = new PointStore();
        }
    }

    /**
     * Null until initialize has run.
     */
    public static synchronized PointStore getInstance() {
        return instance;
    }
}
