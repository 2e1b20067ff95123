/*
 * Keeps a single Profile object in memory for the first DBProfile row by _id. load copies that
 * row's columns into it and remembers the row id. The getters read the object, while update and
 * setUserName write back to the row with that id. Call load first: until it finds a row, id stays
 * 0 and the fields keep their defaults, and an empty table leaves them that way.
 */
package com.ralneza.bodysensor.data.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ralneza.bodysensor.data.DBHelper;
import com.ralneza.bodysensor.data.Profile;

/**
 * The profile row of DBProfile, held in memory once loaded; the user name is the paired device's
 * address, kept apart from the profile's fields.
 */
public class ProfileStore {
    private static ProfileStore instance = null;
    private final SQLiteDatabase db;
    /**
     * Because the field is final, getProfile hands out the same object every time and load
     * overwrites its fields in place. Edits made to that object reach the table only through
     * update.
     */
    private final Profile profile = new Profile();
    private long id;
    private String userName;

    private ProfileStore(SQLiteDatabase db) {
        this.db = db;
    }

    public static void initialize(SQLiteDatabase db, DBHelper helper) {
        if (instance == null) {
            instance = new ProfileStore(db);
        }
    }

    public static synchronized ProfileStore getInstance() {
        return instance;
    }

    public void load() {
        Cursor cursor = db.query("DBProfile", new String[] {"_id", "userName", "name", "gender", "age", "height",
                "weight", "heartRate", "goal", "sleepGoal", "unit"}, null, null, null, null, "_id", "1");
        if (cursor.moveToFirst()) {
            id = cursor.getLong(0);
            userName = cursor.getString(1);
            profile.name = cursor.getString(2);
            profile.gender = cursor.getString(3);
            profile.age = cursor.getInt(4);
            profile.height = cursor.getDouble(5);
            profile.weight = cursor.getDouble(6);
            profile.heartRate = cursor.getInt(7);
            profile.goal = cursor.getInt(8);
            profile.sleepGoal = cursor.getInt(9);
            profile.unit = cursor.getInt(10);
        }
        cursor.close();
    }

    public Profile getProfile() {
        return profile;
    }

    public void update() {
        ContentValues values = new ContentValues();
        values.put("name", profile.name);
        values.put("gender", profile.gender);
        values.put("age", profile.age);
        values.put("height", profile.height);
        values.put("weight", profile.weight);
        values.put("heartRate", profile.heartRate);
        values.put("goal", profile.goal);
        values.put("sleepGoal", profile.sleepGoal);
        values.put("unit", profile.unit);
        // userName is not among these columns; only setUserName writes it.
        db.update("DBProfile", values, "_id=?", new String[] {Long.toString(id)});
    }

    public void setUserName(String name) {
        userName = name;
        ContentValues values = new ContentValues();
        values.put("userName", name);
        db.update("DBProfile", values, "_id=?", new String[] {Long.toString(id)});
    }

    public String getUserName() {
        return userName;
    }

    /**
     * The profile's row id, which its devices keep as their user id.
     */
    public long getLatestTimestamp() {
        return id;
    }

    public String getName() {
        return profile.name;
    }

    public void setProfileName(String name) {
        profile.name = name;
        // Writes the whole profile, so any other unsaved edits made to the shared Profile object
        // are stored along with the name.
        update();
    }

    public double getWeight() {
        return profile.weight;
    }

    public double getHeight() {
        return profile.height;
    }

    public int getAge() {
        return profile.age;
    }

    public String getGender() {
        return profile.gender;
    }

    public int getHeartRate() {
        return profile.heartRate;
    }

    public int getGoal() {
        return profile.goal;
    }
}
