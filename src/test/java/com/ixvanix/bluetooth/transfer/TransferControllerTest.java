package com.ixvanix.bluetooth.transfer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;

import com.ixvanix.bluetooth.BasePeripheral;
import com.ixvanix.bluetooth.BleRole;
import com.ixvanix.bluetooth.OperationType;
import com.ixvanix.bluetooth.model.BitFieldParser;
import com.ixvanix.bluetooth.model.CounterField;
import com.ixvanix.bluetooth.model.DataField;
import com.ixvanix.bluetooth.protocol.types.CommandType;
import com.ixvanix.bluetooth.protocol.types.DataType;
import com.ixvanix.bluetooth.sync.DailyRange;
import com.ixvanix.bluetooth.sync.GattSession;
import com.ixvanix.bluetooth.util.DateUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInWatch;
import standin.WatchRadio;
import testing.Singletons;

@RunWith(RobolectricTestRunner.class)
public class TransferControllerTest {
    private final StandInWatch watch = new StandInWatch("AA:BB:CC:DD:EE:04", "Watch", 0x3A4D, null);
    private final Date today = DateUtils.truncateToDay(new Date());
    private final List<String> results = new ArrayList<>();
    private BasePeripheral session;

    @Before
    public void setUp() throws Exception {
        Singletons.resetLibrary();
        session = (BasePeripheral) GattSession.getInstance(RuntimeEnvironment.getApplication());
        // Battery levels are recorded as numbers and every other type as its date, so each
        // assertion can compare one string.
        session.addDataListener((type, field) -> results.add(type + " " + (type == DataType.BATTERY_LEVEL
                ? field.getInt() : field.getDate())));
        WatchRadio radio = new WatchRadio(watch);
        session.startScan(0);
        radio.advertise();
        session.connect(watch.getAddress(), 10000);
        // Connecting delivers at least one value, so each test starts with results non-empty and
        // later waits count up from there.
        WatchRadio.runUntil(() -> !results.isEmpty());
    }

    @Test
    public void attributesActionsAndQueriesReachTheWatch() {
        TransferController controller = new TransferController(session);
        Date time = new Date(DateUtils.addHours(today, 9).getTime() + 5000);
        assertTrue(controller.writeAttributes(Collections.singletonMap(DataType.TIME, new DataField(time))));
        // Index 1 is the write made by writeAttributes. The five bytes after the header must parse
        // back to the full time, including the five extra seconds.
        byte[] packet = watch.getWritten(StandInWatch.TRANSFER_REQUEST).get(1);
        assertArrayEquals(new byte[] {1, 1, 7, 0, 5}, Arrays.copyOf(packet, 5));
        assertEquals(time, DateUtils.parseDate(Arrays.copyOfRange(packet, 5, 10)));

        assertTrue(controller.performActions(Collections.singletonMap(CommandType.SHOW_FIND_DEVICE, new CounterField())));
        assertArrayEquals(new byte[] {1, 3, 2, 1, 0}, Arrays.copyOf(watch.getWritten(StandInWatch.TRANSFER_REQUEST).get(2), 5));

        watch.putDaily(DateUtils.addDays(today, -3), 70, 60);
        // A second controller on the same session delivers through the session's listener too,
        // which is why the value shows up in results.
        assertTrue(new TransferController(session).readAttributes(new DataType[] {DataType.EARLIEST_DATE}));
        WatchRadio.runUntil(() -> results.size() == 2);
        assertEquals("EARLIEST_DATE " + DateUtils.addDays(today, -3), results.get(1));

        List<String> words = new ArrayList<>();
        // The instance initializer sets the mask before any words are parsed. Each callback
        // records the first two words of one day.
        BitFieldParser reader = new BitFieldParser() {
            {
                channelMask = 0xc0000000;
            }

            @Override
            protected void onWords(int[] values) {
                words.add(values[0] + "/" + values[1]);
            }
        };
        assertTrue(controller.queryData(new DailyRange(DateUtils.addDays(today, -3), today), reader));
        // The range from three days ago to today yields three pairs: the stored 70 and 60 for that
        // day, then zeros for the two days with nothing stored.
        assertEquals("[70/60, 0/0, 0/0]", words.toString());
    }

    @Test
    public void eachRequestWaitsForItsOwnAnswer() throws Exception {
        TransferController controller = new TransferController(session);
        assertTrue(controller.readAttributes(new DataType[] {DataType.EARLIEST_DATE}));
        // The pause puts the next read two seconds into the first read's window.
        Thread.sleep(2000);
        // the value comes four seconds after the next read, past the first read's five seconds
        Executors.newSingleThreadScheduledExecutor().schedule(
                () -> controller.onAttributeValue(DataType.BATTERY_LEVEL, new DataField(50)), 4, TimeUnit.SECONDS);
        // Returning true shows that this read accepts a value arriving four seconds after it
        // starts, six seconds after the first read began.
        assertTrue(controller.readAttributes(new DataType[] {DataType.BATTERY_LEVEL}));
        // the watch has no value to send
        assertFalse(controller.readAttributes(new DataType[] {DataType.CURRENT_HOUR_STEP}));

        // the watch stops answering, and an answer to a request that timed out comes in
        for (BluetoothGattService service : watch.getServices()) {
            // Only services that carry the response characteristic are changed. Turning its
            // notifications off leaves later requests unanswered.
            if (service.getCharacteristic(StandInWatch.TRANSFER_RESPONSE) != null) {
                service.getCharacteristic(StandInWatch.TRANSFER_RESPONSE).getDescriptor(StandInWatch.CCCD)
                        .setValue(BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
            }
        }
        // performActions then returns false, so an answer received before a request is sent does
        // not count toward it.
        controller.onPeripheralResponse(BleRole.PERIPHERAL, OperationType.ACTION, true);
        assertFalse(controller.performActions(Collections.singletonMap(CommandType.SHOW_FIND_DEVICE, new CounterField())));
    }
}
