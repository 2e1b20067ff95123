/*
 * Runs whole syncs between GattSession and a StandInWatch loaded with daily, hourly and move
 * records, with a Recorder as both data store and sync listener. The tests then check what was
 * stored, which resume dates were saved and which selector dates the session wrote. connect scans
 * first so the watch's model is recorded, since the models 0x1A2B, 0x4C2D and 0x3A4D give
 * different results here. sync waits for any new listener event, so one sync ends at its finished
 * or failed report.
 */
package com.ixvanix.bluetooth.sync;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.ixvanix.bluetooth.protocol.types.DataType;
import com.ixvanix.bluetooth.util.DateUtils;

import android.os.Looper;

import java.time.Duration;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInWatch;
import standin.WatchRadio;
import testing.Singletons;

@RunWith(RobolectricTestRunner.class)
public class SyncTest {
    private final Recorder recorder = new Recorder();
    /**
     * Today with its time cut off: the base for every record date below, so keys compare equal to
     * the dates the session stores.
     */
    private final Date today = DateUtils.truncateToDay(new Date());
    private WatchCallbacks session;
    private StandInWatch watch;
    private boolean started;

    @Before
    public void setUp() throws Exception {
        Singletons.resetLibrary();
        session = GattSession.getInstance(RuntimeEnvironment.getApplication());
        session.setDataStore(recorder);
        session.addListener(recorder);
        // The first battery reading marks the session as started, and |= keeps it true once set.
        session.addDataListener((type, field) -> started |= type == DataType.BATTERY_LEVEL);
    }

    /**
     * Connects a watch of the model, found by a scan first so that its model is known, and waits
     * until the session has started.
     */
    private void connect(int serviceId) {
        watch = new StandInWatch("AA:BB:CC:DD:EE:02", "Watch", serviceId, null);
        WatchRadio radio = new WatchRadio(watch);
        // The scan runs only long enough to see one advertisement, so the model is known before
        // connecting.
        session.startScan(0);
        radio.advertise();
        session.stopScan();
        session.connect(watch.getAddress(), 10000);
        WatchRadio.runUntil(() -> started);
    }

    private void sync() {
        // Counts events before the sync, so an earlier sync's event does not end the wait.
        int before = recorder.events.size();
        session.sync();
        WatchRadio.runUntil(() -> recorder.events.size() > before);
    }

    private void putRecords() {
        // Two daily records, one hourly record and one move record, all before today.
        watch.putDaily(DateUtils.addDays(today, -2), 130, 100);
        watch.putDaily(DateUtils.addDays(today, -1), 50, 40);
        watch.putHourly(DateUtils.addHours(today, -20), 300, 200);
        watch.putMoves(DateUtils.addHours(today, -20), 1, 2, 3, 250);
    }

    @Test
    public void timedSyncStoresRescaledRecordsAndResumes() {
        connect(0x1A2B);
        putRecords();
        watch.putDaily(DateUtils.addDays(today, -3), 30, 40);
        sync();

        assertEquals("[finished]", recorder.events.toString());
        assertArrayEquals(new int[] {30, 40}, recorder.daily.get(DateUtils.addDays(today, -3)));
        // For model 0x1A2B, energy is stored rescaled while steps are kept: daily 130 becomes 110,
        // 50 becomes 43, hourly 300 becomes 233, and 30 stays 30.
        assertArrayEquals(new int[] {110, 100}, recorder.daily.get(DateUtils.addDays(today, -2)));
        assertArrayEquals(new int[] {43, 40}, recorder.daily.get(DateUtils.addDays(today, -1)));
        assertArrayEquals(new int[] {233, 200}, recorder.hourly.get(DateUtils.addHours(today, -20)));
        // The move record's value is stored 45 minutes into its hour.
        assertEquals(250, (int) recorder.quarters.get(DateUtils.addMinutes(DateUtils.addHours(today, -20), 45)));
        // Progress ends with completed equal to total.
        assertEquals(recorder.progress[1], recorder.progress[0]);
        // The daily resume date is the newest day stored, yesterday.
        assertEquals(DateUtils.addDays(today, -1), recorder.dailyDate);

        int daySelectors = watch.getWritten(StandInWatch.DAY_SELECTOR).size();
        sync();
        List<byte[]> days = watch.getWritten(StandInWatch.DAY_SELECTOR);
        // The second sync asks for days starting at the saved resume date, and writes only one day
        // selector.
        assertEquals(DateUtils.addDays(today, -1), DateUtils.parseDate(days.get(daySelectors)));
        assertEquals(daySelectors + 1, days.size());
    }

    @Test
    public void basicSyncSendsItsStartDateAndSyncs() {
        connect(0x4C2D);
        putRecords();
        sync();

        assertEquals("[finished]", recorder.events.toString());
        // For model 0x4C2D, the first device-control write and a four-byte clock write are
        // checked, and the daily energy is rescaled as for 0x1A2B.
        assertArrayEquals(new byte[] {0x31}, watch.getWritten(StandInWatch.DEVICE_CONTROL).get(0));
        assertEquals(4, watch.getWritten(StandInWatch.CLOCK).get(0).length);
        assertArrayEquals(new int[] {110, 100}, recorder.daily.get(DateUtils.addDays(today, -2)));
    }

    @Test
    public void watchSyncQueriesRecordsAndStoresResumeDates() {
        connect(0x3A4D);
        putRecords();
        // hours older than six days are only counted
        recorder.hourlyDate = DateUtils.addDays(today, -8);
        sync();

        assertEquals("[finished]", recorder.events.toString());
        // Model 0x3A4D stores energy and steps unchanged.
        assertArrayEquals(new int[] {130, 100}, recorder.daily.get(DateUtils.addDays(today, -2)));
        assertArrayEquals(new int[] {300, 200}, recorder.hourly.get(DateUtils.addHours(today, -20)));
        assertEquals(250, (int) recorder.quarters.get(DateUtils.addMinutes(DateUtils.addHours(today, -20), 45)));
        assertEquals(recorder.progress[1], recorder.progress[0]);
        assertEquals(DateUtils.addDays(today, -1), recorder.dailyDate);
        // The hourly resume date moves to within the last hour.
        assertTrue(recorder.hourlyDate.after(DateUtils.addHours(new Date(), -1)));
    }

    @Test
    public void hoursAreReadWithinSixDaysAndMovesWithinTwo() {
        connect(0x1A2B);
        recorder.hourlyDate = DateUtils.addDays(today, -8);
        recorder.dailyDate = DateUtils.addDays(today, -1);
        sync();

        List<byte[]> hours = watch.getWritten(StandInWatch.HOUR_SELECTOR);
        List<byte[]> moves = watch.getWritten(StandInWatch.MOVE_SELECTOR);
        // An hourly resume date eight days back yields a first hour query six days back. The first
        // move query is two days back even though the daily resume date is yesterday.
        assertEquals(DateUtils.addDays(today, -6), DateUtils.parseDate(hours.get(0)));
        assertEquals(DateUtils.addDays(today, -2), DateUtils.parseDate(moves.get(0)));
        assertEquals(recorder.progress[1], recorder.progress[0]);
        // Progress never went back during the sync.
        assertFalse(recorder.events.contains("progress went back"));
    }

    @Test
    public void aRefusedRecordEndsTheSyncWhereItStopped() {
        connect(0x1A2B);
        // A recent hourly date, and a daily resume date 40 days back whose record the watch
        // refuses.
        recorder.hourlyDate = DateUtils.addHours(new Date(), -2);
        recorder.dailyDate = DateUtils.addDays(today, -40);
        sync();

        assertEquals("[failed]", recorder.events.toString());
        // On failure the daily resume date stays where it was and no day is stored.
        assertEquals(DateUtils.addDays(today, -40), recorder.dailyDate);
        assertTrue(recorder.daily.isEmpty());

        // the display goes off once, ten seconds after the attempt
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        WatchRadio.runUntil(() -> displayOffs() == 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        // Ten more seconds bring no second display-off write.
        assertEquals(1, displayOffs());
    }

    private long displayOffs() {
        // Counts the SETTINGS writes equal to the display-off bytes.
        return watch.getWritten(StandInWatch.SETTINGS).stream()
                .filter(v -> Arrays.equals(v, new byte[] {0x0d, 0x02})).count();
    }
}
