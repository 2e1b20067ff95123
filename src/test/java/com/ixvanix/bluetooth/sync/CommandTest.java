/*
 * Checks the bytes each GattSession command writes to the watch, and that reads and button events
 * come back to the listeners. setUp resets library singletons and registers the Recorder and a
 * battery-level listener. It then connects to a StandInWatch with battery level 87 and waits for
 * the first battery reading, so each test starts on a session that already talks to the watch.
 * Writes are checked by characteristic and position through last, which waits for the count-th
 * write and returns it.
 */
package com.ixvanix.bluetooth.sync;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.ixvanix.bluetooth.protocol.types.DataType;

import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.UUID;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInWatch;
import standin.WatchRadio;
import testing.Singletons;

@RunWith(RobolectricTestRunner.class)
public class CommandTest {
    /**
     * The model 0x1A2B and the address's hex digits come back as the MODEL_NUMBER and
     * SERIAL_NUMBER reads in the device-information test.
     */
    private final StandInWatch watch = new StandInWatch("AA:BB:CC:DD:EE:03", "Watch", 0x1A2B, null);
    private final Recorder recorder = new Recorder();
    private final List<Integer> batteryLevels = new ArrayList<>();
    private WatchCallbacks session;

    @Before
    public void setUp() throws Exception {
        Singletons.resetLibrary();
        session = GattSession.getInstance(RuntimeEnvironment.getApplication());
        session.addListener(recorder);
        session.addDataListener((type, field) -> {
            if (type == DataType.BATTERY_LEVEL) {
                batteryLevels.add(field.getInt());
            }
        });
        // The WatchRadio is built and not stored; the connect below relies on its construction
        // alone.
        new WatchRadio(watch);
        watch.setBatteryLevel(87);
        session.connect(watch.getAddress(), 10000);
        // Blocks until the battery read has reached the data listener, so no test begins before
        // the session answers.
        WatchRadio.runUntil(() -> !batteryLevels.isEmpty());
    }

    private byte[] last(UUID characteristic, int count) {
        // Waits instead of reading at once, because writes reach the watch asynchronously. count
        // is 1-based, so count 1 is the first write.
        WatchRadio.runUntil(() -> watch.getWritten(characteristic).size() >= count);
        return watch.getWritten(characteristic).get(count - 1);
    }

    /**
     * Builds a Counter from its two fields; sendAlerts below takes three of them.
     */
    private static Counter counter(int first, int second) {
        Counter counter = new Counter();
        counter.first = first;
        counter.second = second;
        return counter;
    }

    @Test
    public void eachRequestWritesItsBytes() {
        session.sendSettings(UnitSystem.IMPERIAL, Language.CHINESE_SIMPLE, true);
        // Each check reads the n-th SETTINGS write, so the counts 1 to 7 below also check that no
        // other settings write came in between.
        assertArrayEquals(new byte[] {0x02, 0x00, 0x3f, 1, 1, 0x02}, last(StandInWatch.SETTINGS, 1));
        session.setGoal(DataKind.ENERGY.getValue(), 700);
        assertArrayEquals(new byte[] {0x04, 1, 0x1b, 0x58, 0x4b}, last(StandInWatch.SETTINGS, 2));
        // GregorianCalendar months count from 0, so 10 is November; the same date is passed for
        // all three reminders.
        Date reminder = new GregorianCalendar(2024, 10, 15, 8, 5).getTime();
        session.sendAlerts(0x41, counter(7, 30), reminder, reminder, reminder, true, counter(9, 0), counter(18, 30));
        assertArrayEquals(new byte[] {0x06, 7, 30, 0x41, 0x31, 0x6f, 8, 5, 0x31, 0x6f, 8, 5, 0x31, 0x6f, 8, 5,
                (byte) 0x89, 0, 18, 30}, last(StandInWatch.SETTINGS, 3));
        session.setSosEnabled(true);
        assertArrayEquals(new byte[] {0x0e, 0x01}, last(StandInWatch.SETTINGS, 4));
        session.findDevice();
        assertArrayEquals(new byte[] {0x08, 0x02}, last(StandInWatch.SETTINGS, 5));
        session.setExerciseMode(ActivityType.SIT_UP);
        assertArrayEquals(new byte[] {0x0b, 0x04, 0x23, 0x32, 0x10, 0x00}, last(StandInWatch.SETTINGS, 6));
        session.onFinish();
        assertArrayEquals(new byte[] {0x0c}, last(StandInWatch.SETTINGS, 7));

        session.notifyMessages(3, true);
        // Phone alerts go to their own characteristic, so counting starts again at 1.
        assertArrayEquals(new byte[] {0x02, 0x07, 3}, last(StandInWatch.PHONE_ALERT, 1));
        session.notifyMissedCalls(5, false);
        assertArrayEquals(new byte[] {0x01, 0x02, 5}, last(StandInWatch.PHONE_ALERT, 2));
        session.notifyIncomingCall();
        assertArrayEquals(new byte[] {0x02, 0x01, (byte) 0xff}, last(StandInWatch.PHONE_ALERT, 3));

        session.resetDevice();
        assertArrayEquals(new byte[] {0x55}, last(StandInWatch.DEVICE_CONTROL, 1));
        session.tryAutoConnect();
        assertArrayEquals(new byte[] {(byte) 0xaa}, last(StandInWatch.DEVICE_CONTROL, 2));
        session.setOutOfRangeAlert(true);
        assertArrayEquals(new byte[] {0x01}, last(StandInWatch.ALERT_LEVEL, 1));
    }

    @Test
    public void theKeepAliveTickReadsTheBatteryLevel() {
        // 87 is the level set on the watch in setUp; a single entry shows exactly one reading has
        // arrived.
        assertEquals("[87]", batteryLevels.toString());
    }

    @Test
    public void theDeviceInformationReadsReachTheDataListeners() {
        List<String> values = new ArrayList<>();
        session.addDataListener((type, field) -> {
            // Keeps only types whose code is at or above FIRMWARE_REVISION's, which here leaves
            // the battery readings out.
            if (type.getCode() >= DataType.FIRMWARE_REVISION.getCode()) {
                values.add(type + " " + field);
            }
        });
        session.readFirmwareRevision();
        session.readHardwareRevision();
        session.readModelNumber();
        session.readSerialNumber();
        WatchRadio.runUntil(() -> values.size() == 4);
        // The four reads may answer in any order, so the values are sorted before comparing.
        values.sort(null);
        assertEquals("[FIRMWARE_REVISION 1.0, HARDWARE_REVISION A1, MODEL_NUMBER 1A2B, SERIAL_NUMBER AABBCCDDEE03]",
                values.toString());
    }

    @Test
    public void buttonPressesReachTheSyncListeners() {
        watch.pressButton();
        watch.longPressButton();
        // Both presses are awaited together; the recorder keeps events in arrival order.
        WatchRadio.runUntil(() -> recorder.events.size() == 2);
        assertEquals("[button, long press]", recorder.events.toString());
    }
}
