/*
 * Holds one process-wide SQLite helper for the body sensor data and routes its reads and writes
 * either to per-table store singletons or to static RecordDao and EntryDao calls that take the
 * open database. init creates the single instance, and openDatabases must then run before any
 * other instance method. openDatabases opens the writable database, initializes each store with
 * that database and this helper, caches the stores in fields, and loads the profile. Until then
 * the database and store fields are null. Schema creation and upgrades are delegated to DBSchema.
 */
package com.ralneza.bodysensor.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.ralneza.bodysensor.data.log.LogStore;
import com.ralneza.bodysensor.data.log.PointRecord;
import com.ralneza.bodysensor.data.database.DailyRecordDao;
import com.ralneza.bodysensor.data.database.DeviceStore;
import com.ralneza.bodysensor.data.database.HourlyRecordStore;
import com.ralneza.bodysensor.data.database.MinuteRecordStore;
import com.ralneza.bodysensor.data.database.PointStore;
import com.ralneza.bodysensor.data.database.ProfileStore;
import com.ralneza.bodysensor.data.database.SleepLogStore;
import com.ralneza.bodysensor.data.store.DailyRecordTable;
import com.ralneza.bodysensor.data.store.DailySleepScoreTable;
import com.ralneza.bodysensor.data.store.DeviceInfo;
import com.ralneza.bodysensor.data.store.DeviceTable;
import com.ralneza.bodysensor.data.store.EntryDao;
import com.ralneza.bodysensor.data.store.HourlyRecordTable;
import com.ralneza.bodysensor.data.store.Minute15RecordTable;
import com.ralneza.bodysensor.data.store.RecordDao;
import com.ralneza.bodysensor.data.store.SleepLogTable;
import com.ralneza.bodysensor.data.store.UserSettings;

import java.util.Date;
import java.util.List;

public class DBHelper extends SQLiteOpenHelper {
    /**
     * Single shared helper; it stays null until init is called, so getInstance returns null before
     * that.
     */
    private static DBHelper instance = null;
    /**
     * Writable database opened in openDatabases and passed to the static RecordDao and EntryDao
     * calls; null before then.
     */
    private SQLiteDatabase database;
    /**
     * Store singletons cached by openDatabases; each method that calls through one of these fields
     * depends on that call having run first.
     */
    private ProfileStore profileStore = null;
    private DeviceStore deviceStore = null;
    private DeviceTable deviceTable = null;
    private HourlyRecordStore hourlyRecordStore = null;
    private HourlyRecordTable hourlyRecordTable = null;
    private DailyRecordDao dailyRecordDao = null;
    private DailyRecordTable dailyRecordTable = null;
    private PointStore pointStore = null;
    private DailySleepScoreTable sleepScoreStore = null;
    private SleepLogStore sleepLogStore = null;
    private Minute15RecordTable minute15RecordTable = null;
    private MinuteRecordStore minuteRecordStore = null;
    private SleepLogTable sleepLogTable = null;
    private LogStore logStore = null;

    private DBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    public static DBHelper getInstance() {
        return instance;
    }

    /**
     * Creates the helper only on the first call, with database name "bs.db" and schema version 4;
     * later calls keep the first instance and ignore their context. Raising the version makes
     * SQLiteOpenHelper run onUpgrade on an existing database.
     */
    public static void init(Context context) {
        if (instance == null) {
            instance = new DBHelper(context, "bs.db", null, 4);
        }
    }

    /**
     * Loads the stored profile into the profile store; it is called last in openDatabases, after
     * profileStore has been assigned.
     */
    private void initStores() {
        profileStore.load();
    }

    public int setMemberDevice(long memberId, String mac) {
        return RecordDao.setMemberDevice(database, memberId, mac);
    }

    public long insertGroup(DeviceInfo group) {
        return EntryDao.insertGroup(database, group);
    }

    public void updateGroup(DeviceInfo group) {
        EntryDao.updateGroup(database, group);
    }

    public DeviceInfo getGroup(long id) {
        return EntryDao.getGroup(database, id);
    }

    public void savePoints(PointRecord point) {
        logStore.savePoint(point);
    }

    public void saveDevice(Device device) {
        deviceStore.saveDevice(device);
    }

    /**
     * Copies the nine editable fields onto the profile object the store already holds rather than
     * replacing that object, then calls update on the store. It relies on the profile loaded
     * during openDatabases.
     */
    public void saveProfile(Profile profile) {
        Log.e("DBPD", "save up");
        Profile profile1 = profileStore.getProfile();
        profile1.name = profile.name;
        profile1.gender = profile.gender;
        profile1.age = profile.age;
        profile1.height = profile.height;
        profile1.weight = profile.weight;
        profile1.heartRate = profile.heartRate;
        profile1.goal = profile.goal;
        profile1.sleepGoal = profile.sleepGoal;
        profile1.unit = profile.unit;
        profileStore.update();
    }

    public void setUserName(String name) {
        profileStore.setUserName(name);
    }

    /**
     * The paired device's address, stored as the user name; "" when none is paired.
     */
    public String getDeviceAddress() {
        return profileStore.getUserName();
    }

    /**
     * Takes energy before steps, the reverse of the hourly and group methods, and hands them to
     * insertRecord in that same order.
     */
    public void saveDailyRecord(Date date, int energy, int steps, String mac) {
        dailyRecordDao.insertRecord(date, energy, steps, mac);
    }

    public void saveHourlyRecord(Date date, int steps, int energy, String mac, int zoneIndex) {
        hourlyRecordStore.saveRecord(date, steps, energy, mac, zoneIndex);
    }

    /**
     * The group variants add a member id, and for daily records a group id, and go to different
     * stores than the single-user methods.
     */
    public void saveGroupHourlyRecord(Date date, int steps, int energy, String mac, int zoneIndex, long memberId) {
        hourlyRecordTable.saveRecord(date, steps, energy, mac, zoneIndex, memberId);
    }

    public void saveGroupDailyRecord(Date date, int steps, int energy, String mac, long groupId, long memberId) {
        dailyRecordTable.saveRecord(date, steps, energy, mac, groupId, memberId);
    }

    /**
     * Minute movement counts for the single user go to sleepLogStore, while the group variant
     * below goes to minute15RecordTable.
     */
    public void saveMinuteRecord(Date date, int moveCount, String mac, int zoneIndex) {
        sleepLogStore.saveRecord(date, moveCount, mac, zoneIndex);
    }

    public void saveGroupMinuteRecord(Date date, int moveCount, String mac, int zoneIndex, long memberId) {
        minute15RecordTable.saveRecord(date, moveCount, mac, zoneIndex, memberId);
    }

    public long insertMember(DeviceInfo group) {
        return EntryDao.insertMember(database, group);
    }

    public UserSettings getMember(long id) {
        return RecordDao.getMember(database, id);
    }

    public Device getDevice(String name) {
        return deviceStore.getDevice(name);
    }

    /**
     * Must run once after init and before any other instance method. Each store's initialize call
     * comes before its getInstance call, so the cached field receives the instance built on this
     * database. LogStore is the only one initialized without this helper.
     */
    public void openDatabases() {
        database = getWritableDatabase();
        ProfileStore.initialize(database, this);
        profileStore = ProfileStore.getInstance();
        DeviceStore.initialize(database, this);
        deviceStore = DeviceStore.getInstance();
        DeviceTable.initialize(database, this);
        deviceTable = DeviceTable.getInstance();
        HourlyRecordStore.initialize(database, this);
        hourlyRecordStore = HourlyRecordStore.getInstance();
        HourlyRecordTable.initialize(database, this);
        hourlyRecordTable = HourlyRecordTable.getInstance();
        DailyRecordDao.initialize(database, this);
        dailyRecordDao = DailyRecordDao.getInstance();
        DailyRecordTable.initialize(database, this);
        dailyRecordTable = DailyRecordTable.getInstance();
        PointStore.initialize(database, this);
        pointStore = PointStore.getInstance();
        DailySleepScoreTable.initialize(database, this);
        sleepScoreStore = DailySleepScoreTable.getInstance();
        SleepLogStore.initialize(database, this);
        sleepLogStore = SleepLogStore.getInstance();
        Minute15RecordTable.initialize(database, this);
        minute15RecordTable = Minute15RecordTable.getInstance();
        MinuteRecordStore.initialize(database, this);
        minuteRecordStore = MinuteRecordStore.getInstance();
        SleepLogTable.initialize(database, this);
        sleepLogTable = SleepLogTable.getInstance();
        LogStore.initialize(database);
        logStore = LogStore.getInstance();
        // Runs last because it reads through profileStore, which is only assigned above.
        initStores();
    }

    public void saveGroupDevice(Device device) {
        deviceTable.saveDevice(device);
    }

    public long getLatestTimestamp() {
        return profileStore.getLatestTimestamp();
    }

    public void setDeviceName(String name) {
        deviceStore.setDeviceName(name);
    }

    public String getProfileName() {
        return profileStore.getName();
    }

    public void setProfileName(String name) {
        profileStore.setProfileName(name);
    }

    public double getProfileWeight() {
        return profileStore.getWeight();
    }

    public Device findGroupDevice(String mac) {
        return deviceTable.queryDevice(mac);
    }

    public double getProfileHeight() {
        return profileStore.getHeight();
    }

    public int getProfileAge() {
        return profileStore.getAge();
    }

    public String getProfileGender() {
        return profileStore.getGender();
    }

    public int getProfileHeartRate() {
        return profileStore.getHeartRate();
    }

    public int getProfileGoal() {
        return profileStore.getGoal();
    }

    /**
     * Returns a raw List whose element type is decided by the store; the other list getters below
     * work the same way.
     */
    public List getHourlyReadings(Date day, String mac) {
        return hourlyRecordStore.getReadings(day, mac);
    }

    public double[] getDailySteps(Date firstDay, int days, String mac) {
        return dailyRecordDao.getSteps(firstDay, days, mac);
    }

    public List getDevices() {
        return deviceStore.getDevices();
    }

    public List getRecords() {
        return logStore.getPoints();
    }

    /**
     * Unlike the neighbouring readers, this one calls EntryDao directly with the open database
     * rather than going through a cached store.
     */
    public List getSleepLogs() {
        return EntryDao.getSleepLogs(database);
    }

    /**
     * SQLiteOpenHelper calls this when the database file does not exist yet. It creates the tables
     * first and then runs DBSchema.initTables on them.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        DBSchema.createTables(db);
        DBSchema.initTables(db);
    }

    // Rebuilds the whole schema on any version change
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // After dropping, it uses the same create and init calls as onCreate, so an upgraded
        // database is built the same way as a new one.
        DBSchema.dropTables(db);
        DBSchema.createTables(db);
        DBSchema.initTables(db);
    }
}
