package com.ralneza.bodysensor.data.database;

import android.database.sqlite.SQLiteDatabase;

import com.ralneza.bodysensor.data.DBHelper;
import com.ralneza.bodysensor.data.Minute15RecordBase;
import com.ralneza.bodysensor.util.TimeZones;

import java.util.Date;

/**
 * The user's quarter-hour move counts, in DB15MinutesRecord. The user has no sleep window, so no
 * night is logged from them.
 */
public class SleepLogStore extends Minute15RecordBase {
    private static SleepLogStore instance = null;

    private SleepLogStore(SQLiteDatabase db, DBHelper helper) {
        this.db = db;
        this.helper = helper;
    }

    public static void initialize(SQLiteDatabase db, DBHelper helper) {
        if (instance == null) {
            instance = new SleepLogStore(db, helper);
        }
    }

    public static synchronized SleepLogStore getInstance() {
        return instance;
    }

    public void saveRecord(Date date, int count, String mac, int zoneIndex) {
        // Start 0, stop 0 and no midnight crossing make an empty window, so the count is stored
        // and the returned night is always null.
        insertMinuteRecord("DB15MinutesRecord", date, count, mac, TimeZones.fromIndex(zoneIndex), 0, 0, false);
    }
}
