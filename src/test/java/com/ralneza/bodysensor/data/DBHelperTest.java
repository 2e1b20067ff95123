/*
 * Robolectric tests of DBHelper against its SQLite tables. Each test calls DBHelper's save and
 * insert methods, then reads the stored rows back through DBHelper's getters or through raw
 * queries that rows flattens to space-joined text. setUp resets shared singletons, initialises
 * DBHelper with the test application, opens its databases and keeps a readable handle in db, so
 * each test starts from a freshly opened helper. The expectations pin down several behaviours:
 * records for one date or hour replace each other, group rows take fields from their group and
 * member, a night's sleep is logged and scored, and the content provider changes only the rows a
 * selection matches.
 */
package com.ralneza.bodysensor.data;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.ixvanix.bluetooth.sync.DataKind;
import com.ralneza.bodysensor.data.log.PointRecord;
import com.ralneza.bodysensor.data.store.DailySleepScoreTable;
import com.ralneza.bodysensor.data.store.DeviceInfo;
import com.ralneza.bodysensor.data.store.UserSettings;
import com.ralneza.bodysensor.util.CalendarDate;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testing.Singletons;

@RunWith(RobolectricTestRunner.class)
public class DBHelperTest {
    /**
     * One watch address shared by the personal, group and profile checks; the device test looks up
     * a second address that is never saved, to get null back.
     */
    private static final String MAC = "AA:BB:CC:DD:EE:01";
    private DBHelper helper;
    /**
     * Handle from the current helper; a test that re-initialises DBHelper has to fetch it again
     * before calling rows.
     */
    private SQLiteDatabase db;

    @Before
    public void setUp() throws Exception {
        // The reset comes before init so that the init and getInstance calls below act on fresh
        // singletons.
        Singletons.resetData();
        DBHelper.init(RuntimeEnvironment.getApplication());
        helper = DBHelper.getInstance();
        helper.openDatabases();
        db = helper.getReadableDatabase();
    }

    /**
     * Builds a time in 2024 at second zero; expected dates are built through the same call as the
     * inputs and compared as getTime() epoch milliseconds.
     */
    private static Date at(int month, int day, int hour, int minute) {
        return new CalendarDate(2024, month, day, hour, minute, 0, null).getTime();
    }

    /**
     * The columns of every row of the table, in row order, as text.
     */
    private List<String> rows(String table, String... columns) {
        List<String> rows = new ArrayList<>();
        // Ordering by _id gives row order, so a one-element result also shows that no second row
        // was added.
        Cursor cursor = db.query(table, columns, null, null, null, null, "_id");
        while (cursor.moveToNext()) {
            String[] values = new String[columns.length];
            for (int i = 0; i < columns.length; i++) {
                // getString returns numeric columns as text, so a REAL such as 0.7055 is compared
                // in its printed form.
                values[i] = cursor.getString(i);
            }
            rows.add(String.join(" ", values));
        }
        // Closing here leaves no cursor open on the shared database between queries.
        cursor.close();
        return rows;
    }

    @Test
    public void profileKeepsThePairedDeviceApartFromItsFields() throws Exception {
        // A fresh profile reports an empty gender rather than null.
        assertEquals("", helper.getProfileGender());
        helper.setUserName(MAC);
        Profile profile = new Profile();
        profile.name = "User";
        profile.gender = "F";
        profile.height = 160;
        helper.saveProfile(profile);

        // Resetting and re-initialising makes the getters below read the profile back from the
        // database, not from the old helper's fields.
        Singletons.resetData();
        DBHelper.init(RuntimeEnvironment.getApplication());
        DBHelper.getInstance().openDatabases();
        assertEquals("User", DBHelper.getInstance().getProfileName());
        assertEquals("F", DBHelper.getInstance().getProfileGender());
        assertEquals(160, DBHelper.getInstance().getProfileHeight(), 0);
        // The old db handle belongs to the helper that init replaced, so it is fetched again
        // before rows reads through it.
        db = DBHelper.getInstance().getReadableDatabase();
        // userName still holds the address after saveProfile, so saving the profile does not
        // overwrite it.
        assertEquals(Arrays.asList(MAC), rows("DBProfile", "userName"));
    }

    @Test
    public void devicesAreSavedOncePerAddressAndReported() {
        List<String> changes = new ArrayList<>();
        // The listener records one entry for each change notification DeviceStore sends.
        com.ralneza.bodysensor.data.database.DeviceStore.getInstance().register(() -> changes.add("changed"));
        Device device = new Device();
        device.userId = helper.getLatestTimestamp();
        device.address = MAC;
        device.name = "Watch";
        // Saving the same address twice keeps one row (size 1 below); the two saves and the rename
        // give three notifications in all.
        helper.saveDevice(device);
        device.name = "Watch 2";
        helper.saveDevice(device);
        // setDeviceName takes no address, yet the lookup by MAC sees "Mine", so it renames the
        // saved device.
        helper.setDeviceName("Mine");

        assertEquals("Mine", helper.getDevice(MAC).name);
        assertEquals(1, helper.getDevices().size());
        assertEquals(3, changes.size());
        assertNull(helper.getDevice("AA:BB:CC:DD:EE:02"));
        // The group device keeps the name saved here, "Watch 2", apart from the personal record
        // that was renamed to "Mine".
        helper.saveGroupDevice(device);
        assertEquals("Watch 2", helper.findGroupDevice(MAC).name);
    }

    @Test
    public void personalRecordsReplaceTheirDateAndEstimateFromTheProfile() {
        // saveDailyRecord stores its second argument as energy and its third as step. The single
        // row below holds step 1000 and energy 600 from the later call, not the sums 1900 and
        // 1100, and its date is cut to midnight.
        helper.saveDailyRecord(at(3, 15, 9, 0), 500, 900, MAC);
        helper.saveDailyRecord(at(3, 15, 18, 0), 600, 1000, MAC);
        // For hourly records the order is step then energy; 9:20 and 9:40 fall in the same hour,
        // so the 9:40 values (130, 160) replace the 9:20 ones in one row dated 9:00.
        helper.saveHourlyRecord(at(3, 15, 9, 20), 120, 150, MAC, 0);
        helper.saveHourlyRecord(at(3, 15, 9, 40), 130, 160, MAC, 0);
        // Minute records keep their quarter-hour time as given.
        helper.saveMinuteRecord(at(3, 15, 9, 15), 7, MAC, 0);

        // 1000 steps of a 170 cm stride are 0.7055 km; at 65 kg, 45.86 kcal
        assertEquals(Arrays.asList(at(3, 15, 0, 0).getTime() + " 1000 600 0.7055 45.8575"),
                rows("DBDailyRecord", "date", "step", "energy", "distance", "calories"));
        assertEquals(Arrays.asList(at(3, 15, 9, 0).getTime() + " 130 160"), rows("DBHourlyRecord", "date", "step", "energy"));
        assertEquals(Arrays.asList(at(3, 15, 9, 15).getTime() + " 7"), rows("DB15MinutesRecord", "date", "moveCount"));
    }

    @Test
    public void groupRecordsFollowTheirMemberAndEntry() {
        // The group's profileId (8000) comes back as energyGoal in the group daily row, and its
        // rowId becomes the member's profileId.
        DeviceInfo group = new DeviceInfo();
        group.name = "Class A";
        group.mac = "School";
        group.serial = "1";
        group.profileId = 8000;
        group.device = DataKind.STEP;
        group.rowId = helper.insertGroup(group);
        // insertMember returns the member's row id; setMemberDevice reports one updated row for
        // that member.
        long member = helper.insertMember(group);
        assertEquals(1, helper.setMemberDevice(member, MAC));

        UserSettings settings = helper.getMember(member);
        assertEquals(MAC, settings.mac);
        assertEquals(group.rowId, settings.profileId);
        assertEquals("Class A", helper.getGroup(group.rowId).name);

        // Group records carry both the address and the member id; the daily one also takes the
        // group row id, from which its energyGoal is filled.
        helper.saveGroupHourlyRecord(at(3, 15, 9, 0), 300, 200, MAC, 0, member);
        helper.saveGroupDailyRecord(at(3, 15, 9, 0), 5000, 6000, MAC, group.rowId, member);
        assertEquals(Arrays.asList("300 200 30 40"), rows("DBHourlyRecord_Group", "step", "energy", "calories", "distance"));
        assertEquals(Arrays.asList("5000 6000 30 40 8000"),
                rows("DBDailyRecord_Group", "step", "energy", "calories", "distance", "energyGoal"));
    }

    @Test
    public void aNightAcrossMidnightIsLoggedAndScored() {
        DeviceInfo group = new DeviceInfo();
        group.device = DataKind.STEP;
        group.rowId = helper.insertGroup(group);
        long member = helper.insertMember(group);
        // A single active record at noon does not open a sleep log.
        helper.saveGroupMinuteRecord(at(3, 14, 12, 0), 3, MAC, 0, member);
        assertEquals(0, rows("DBSleepLog_Group", "date").size());

        // The night starts from the still record at 23:30 and ends with the active one at 6:45.
        helper.saveGroupMinuteRecord(at(3, 14, 23, 30), 0, MAC, 0, member);
        helper.saveGroupMinuteRecord(at(3, 15, 6, 45), 30, MAC, 0, member);

        // The log is dated by the morning, 20240315, and its bounds widen to whole hours, 23:00
        // and 7:00. Those bounds span 32 quarters, so the score is (1 + 0.7) / 32 × 100 = 5.3125,
        // shown as 5.3. Duration 15 is the deep quarter's minutes and timesWoke 1 is the single
        // waking.
        assertEquals(Arrays.asList("20240315 " + at(3, 14, 23, 0).getTime() + " " + at(3, 15, 7, 0).getTime()),
                rows("DBSleepLog_Group", "date", "startTime", "stopTime"));
        // 32 quarters in the window: a deep quarter (1) and a waking from it (0.7)
        assertEquals(Arrays.asList("20240315 15 5.3 1"),
                rows("DBDailySleepScoreRecord_Group", "date", "duration", "sleepScore", "timesWoke"));
        assertEquals(1, helper.getSleepLogs().size());
    }

    @Test
    public void theScoreFollowsDeepLightAndAwakeQuarters() {
        DeviceInfo group = new DeviceInfo();
        group.device = DataKind.STEP;
        group.rowId = helper.insertGroup(group);
        long member = helper.insertMember(group);
        // queryScore is called directly on the table with a fixed window from 1:00 to 2:00, which
        // is four quarters.
        DailySleepScoreTable scores = DailySleepScoreTable.getInstance();
        CalendarDate start = new CalendarDate(2024, 3, 15, 1, 0, 0, null);
        CalendarDate stop = new CalendarDate(2024, 3, 15, 2, 0, 0, null);
        // Each row is one night of quarter values, saved at 1:00, 1:15, 1:30 and 1:45; the empty
        // last night saves nothing.
        int[][] nights = {{0, 0, 0, 0}, {5, 20, 5, 5}, {0, 21, 5, 99}, {}};
        String[] expected = {"60 100.0 0", "60 52.5 0", "30 72.5 2", "0 0.0 0"};
        for (int i = 0; i < nights.length; i++) {
            // A separate address per night keeps earlier nights' records out of each query.
            String mac = "night " + i;
            for (int q = 0; q < nights[i].length; q++) {
                helper.saveGroupMinuteRecord(at(3, 15, 1, 15 * q), nights[i][q], mac, 0, member);
            }
            // With four quarters, 100.0 means every quarter scored full weight and duration 60
            // covers all of them; the empty night has to give zeros rather than failing.
            DailySleepScore score = scores.queryScore(start, start, stop, mac);
            assertEquals(expected[i], score.duration + " " + score.sleepScore + " " + score.timesWoke);
        }
    }

    @Test
    public void sosPointsListNewestFirst() {
        // Saved out of time order, so the order checked below can only come from sorting by
        // timestamp, newest first: 300, 200, 100.
        for (long time : new long[] {100, 300, 200}) {
            PointRecord point = new PointRecord();
            point.timestamp = time;
            point.sentTo = "+100" + time;
            helper.savePoints(point);
        }
        List<?> points = helper.getRecords();
        assertEquals("+100300", ((PointRecord) points.get(0)).sentTo);
        assertEquals(100, ((PointRecord) points.get(2)).timestamp);
    }

    @Test
    public void theProviderUpdatesOnlyTheSelectedRows() {
        // The calls go through the ContentResolver, so the provider registered for the URI's
        // authority handles them rather than DBHelper directly.
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        Uri uri = Uri.parse("content://com.mxx.bodysensor.data.DBProvider/DBHourlyRecord");
        // The two rows differ only in deviceMac, so the selection alone decides which one changes.
        for (String mac : new String[] {"A", "B"}) {
            ContentValues values = new ContentValues();
            values.put("deviceMac", mac);
            values.put("step", 10);
            resolver.insert(uri, values);
        }
        ContentValues change = new ContentValues();
        change.put("step", 99);
        // update returns the number of matched rows; 1 shows that the A row was left alone.
        assertEquals(1, resolver.update(uri, change, "deviceMac=?", new String[] {"B"}));

        // Sorting by deviceMac makes the order A then B whatever the insert order.
        Cursor cursor = resolver.query(uri, new String[] {"deviceMac", "step"}, null, null, "deviceMac");
        List<String> steps = new ArrayList<>();
        while (cursor.moveToNext()) {
            steps.add(cursor.getString(0) + cursor.getInt(1));
        }
        cursor.close();
        assertArrayEquals(new String[] {"A10", "B99"}, steps.toArray());
    }
}
