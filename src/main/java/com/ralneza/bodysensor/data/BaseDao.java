package com.ralneza.bodysensor.data;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.ixvanix.bluetooth.util.DateUtils;

import java.util.Date;

/**
 * Base of the daily record tables, keyed by device and day. The personal table estimates distance
 * and calories from the profile; the group table is given them.
 */
public abstract class BaseDao {
    /**
     * insert writes through database and insertDailyRecord writes through db, so a subclass must
     * set the one it uses.
     */
    protected SQLiteDatabase database;
    protected DBHelper dbHelper;
    protected SQLiteDatabase db;
    protected DBHelper helper;

    /**
     * A record replaces the one of the same device and date.
     */
    static void replace(SQLiteDatabase db, String table, ContentValues values) {
        // Delete then insert, so the row that replaces the old one gets a new _id.
        db.delete(table, "deviceMac=? AND date=?",
                new String[] {values.getAsString("deviceMac"), values.getAsString("date")});
        db.insert(table, null, values);
    }

    /**
     * Steps times a stride of 0.415 of the height.
     */
    public static double distanceKm(int steps, double heightCm) {
        // 10000 steps at 170 cm: 10000 * 170 * 0.415 = 705500 cm, and / 100000 gives 7.055 km.
        return steps * heightCm * 0.415 / 100000;
    }

    /**
     * About one kilocalorie per kilogram of weight and kilometre walked.
     */
    public static double caloriesKcal(double distanceKm, double weightKg) {
        // 7.055 km at 65 kg gives about 458.6 kcal.
        return distanceKm * weightKg;
    }

    protected void insert(String table, Date day, int energy, int step, String mac,
                          double height, double weight, int age) {
        // Distance and calories are estimated from height and weight; no goal is stored.
        double distance = distanceKm(step, height);
        write(database, table, day, step, energy, mac, distance, caloriesKcal(distance, weight), null);
    }

    protected void insertDailyRecord(String table, Date day, int step, int energy, String mac,
                                     double distance, double calories, int goal) {
        write(db, table, day, step, energy, mac, distance, calories, goal);
    }

    private static void write(SQLiteDatabase db, String table, Date day, int step, int energy, String mac,
                              double distance, double calories, Integer goal) {
        ContentValues values = new ContentValues();
        values.put("deviceMac", mac);
        // The date is cut to the start of its day, so any time on the same day replaces the same
        // record.
        values.put("date", DateUtils.truncateToDay(day).getTime());
        values.put("step", step);
        values.put("energy", energy);
        values.put("calories", calories);
        values.put("distance", distance);
        // A null goal is stored as SQL NULL.
        values.put("energyGoal", goal);
        replace(db, table, values);
    }
}
