/*
 * Drives GattSession against StandInWatch devices reached through WatchRadio, and records each
 * DeviceListener callback as a word in events so a test can compare the whole sequence at once.
 * Time moves only when idle advances the main looper, which lets scan, connect and reconnect
 * timers fire on demand. The tests cover scan filtering and model recording, scan and connect
 * timeouts, a connect followed by a disconnect, and automatic reconnection after a dropped link.
 */
package com.ixvanix.bluetooth.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.os.Looper;

import com.ixvanix.bluetooth.BasePeripheral;
import com.ixvanix.bluetooth.DeviceListener;
import com.ixvanix.bluetooth.DeviceType;
import com.ixvanix.bluetooth.ScannedDevice;
import com.ixvanix.bluetooth.dao.DeviceRepository;

import java.time.Duration;
import java.util.ArrayList;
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
public class ConnectionTest {
    /**
     * Every callback, including onRssi, adds a word, so any unexpected callback shows up in the
     * comparisons.
     */
    private final List<String> events = new ArrayList<>();
    private final StandInWatch watch = new StandInWatch("AA:BB:CC:DD:EE:01", "Watch", 0x3A4D, null);
    private WatchCallbacks session;
    private WatchRadio radio;

    @Before
    public void setUp() throws Exception {
        Singletons.resetLibrary();
        session = GattSession.getInstance(RuntimeEnvironment.getApplication());
        radio = new WatchRadio(watch);
        session.addBtEventListener(new DeviceListener() {
            public void onConnected(BasePeripheral p) { events.add("connected"); }
            public void onRssi(BasePeripheral p, int rssi) { events.add("rssi"); }
            public void onDeviceFound(BasePeripheral p, ScannedDevice d) { events.add("found " + d.name); }
            public void onDisconnected(BasePeripheral p, String address, int status) { events.add("disconnected"); }
            public void onConnectTimeout(BasePeripheral p) { events.add("connect timeout"); }
            public void onReady(BasePeripheral p) { events.add("ready"); }
            public void onScanTimeout(BasePeripheral p) { events.add("scan timeout"); }
        });
    }

    /**
     * Runs the main-looper tasks due within the given seconds; idle(0) runs only those already
     * due.
     */
    private static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void scanReportsOnlyWatchesOnceAndRecordsTheirModel() {
        // A device whose model id the session does not treat as a watch; the assertions expect it
        // to be ignored.
        StandInWatch band = new StandInWatch("AA:BB:CC:DD:EE:09", "Band", 0x180D, null);
        WatchRadio bandRadio = new WatchRadio(band);
        // With a zero timeout no scan timeout is reported in this test, as the events comparison
        // below shows.
        assertTrue(session.startScan(0));
        radio.advertise();
        // Advertising twice checks that a device is reported only once.
        radio.advertise();
        bandRadio.advertise();
        // Runs the callbacks already posted to the main looper.
        idle(0);

        assertEquals("[found Watch]", events.toString());
        DeviceRepository devices = DeviceRepository.getInstance(RuntimeEnvironment.getApplication());
        // The model recorded for the address is the code of the DeviceType matching the 0x3A4D
        // given to the watch.
        assertEquals(DeviceType.POWER_WATCH_3A4D.getCode(), devices.findByAddress(watch.getAddress()).getModel());
        assertNull(devices.findByAddress(band.getAddress()));
    }

    @Test
    public void scanTimeoutStopsTheScan() {
        session.startScan(5000);
        idle(5);

        assertEquals("[scan timeout]", events.toString());
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // No LE scan callback is left registered with the adapter, so the timeout stopped the scan
        // itself.
        assertTrue(shadowOf(adapter).getLeScanCallbacks().isEmpty());
    }

    @Test
    public void connectsThenDisconnects() {
        session.connect(watch.getAddress(), 10000);
        // ready follows connected, and isDeviceReady agrees once the listener has seen it.
        WatchRadio.runUntil(() -> events.contains("ready"));
        assertTrue(session.isDeviceReady());

        session.disconnect();
        // The disconnected callback is delivered through the main looper.
        idle(0);
        assertEquals("[connected, ready, disconnected]", events.toString());
        assertFalse(session.isConnected());
    }

    @Test
    public void connectTimesOutWhileTheWatchIsAway() {
        radio.setInRange(false);
        session.connect(watch.getAddress(), 5000);
        // Out of range, the connect cannot succeed, so the five-second timer fires.
        idle(5);

        assertEquals("[connect timeout]", events.toString());

        // an attempt made after a disconnect gets its own five seconds
        session.connect(watch.getAddress(), 5000);
        idle(3);
        session.disconnect();
        session.connect(watch.getAddress(), 5000);
        idle(3);
        // Six seconds after the first of these attempts: the disconnect cancelled that attempt's
        // timer, and the second attempt is only three seconds old, so nothing new is reported yet.
        assertEquals("[connect timeout]", events.toString());
        idle(2);
        // Two more seconds bring the second attempt to five, and its timeout fires.
        assertEquals("[connect timeout, connect timeout]", events.toString());
    }

    @Test
    public void autoConnectRetriesTwentyTimesThenConnectsOnceMore() {
        session.setAutoConnect(true);
        session.connect(watch.getAddress(), 10000);
        WatchRadio.runUntil(() -> events.contains("ready"));

        radio.dropLink();
        for (int i = 0; i < 25; i++) {
            // 25 steps of 15 seconds give 375 seconds of looper time for the retries.
            idle(15);
        }
        // Counts GATT objects on the device as connect attempts: one for the first connect, twenty
        // retries, and one more that connects.
        assertEquals(1 + 20 + 1, shadowOf(radio.getDevice()).getBluetoothGatts().size());
        assertTrue(events.contains("disconnected"));
    }
}
