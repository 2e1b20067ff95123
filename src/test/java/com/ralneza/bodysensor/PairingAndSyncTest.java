package com.ralneza.bodysensor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixvanix.bluetooth.BTService;
import com.ixvanix.bluetooth.sync.DataStore;
import com.ixvanix.bluetooth.sync.GattSession;
import com.ixvanix.bluetooth.sync.WatchCallbacks;
import com.ixvanix.bluetooth.util.DateUtils;
import com.ralneza.bodysensor.data.DBHelper;
import com.ralneza.bodysensor.data.Device;
import com.yuplaygod.YUFIT.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.StandInWatch;
import standin.WatchRadio;
import testing.Singletons;

@RunWith(RobolectricTestRunner.class)
public class PairingAndSyncTest {
    private static final String ADDRESS = "AA:BB:CC:DD:EE:07";
    private StandInWatch watch;
    private WatchRadio radio;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        Singletons.resetApp();
    }

    private void start(int serviceId, byte[] pairCode) {
        watch = new StandInWatch(ADDRESS, "Watch", serviceId, pairCode);
        // This level of 87 is what theHeaderFollowsTheConnectionAndTheBattery later sees shown as
        // 80%.
        watch.setBatteryLevel(87);
        radio = new WatchRadio(watch);
        activity = Robolectric.setupActivity(MainActivity.class);
    }

    private static void idle(int seconds) {
        // idleFor also advances the looper clock, so delayed tasks such as connection timeouts
        // come due; idle(0) runs only the tasks already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private DialogFragment dialog(String tag) {
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Opens the wizard, chooses to pair and lets the watch advertise twice.
     */
    private ListView searchForTheWatch() {
        activity.findViewById(R.id.add_a_device).performClick();
        idle(1);
        dialog("df_add_new_device").getView().findViewById(R.id.view_pair_device).performClick();
        idle(1);
        radio.advertise();
        // Two advertisements from the same watch must still leave a single row, as the first test
        // checks.
        radio.advertise();
        idle(0);
        return dialog("df_add_new_device").getView().findViewById(R.id.list_devices);
    }

    private void pairWithoutCode(int serviceId) {
        start(serviceId, null);
        ListView list = searchForTheWatch();
        // Clicking position 0 with a null view is enough, since no code dialog appears for a watch
        // without a pair code.
        list.performItemClick(null, 0, 0);
        // Pairing ends once the database has a record for the address. The extra second lets the
        // screen update afterwards.
        WatchRadio.runUntil(() -> DBHelper.getInstance().getDevice(ADDRESS) != null);
        idle(1);
    }

    @Test
    public void aWatchWithAPairCodeIsConfirmedThenPairedAndStored() {
        start(0x3A4D, new byte[] {0x4c, 0x00});
        ListView list = searchForTheWatch();
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        // The two code bytes 0x4c and 0x00 appear as upper-case hex digits.
        assertEquals("Pair code: 4C00", ((TextView) row.findViewById(R.id.text_pair_code)).getText().toString());

        list.performItemClick(row, 0, 0);
        idle(1);
        // Choosing the watch opens a yes/no dialog that repeats the code, and pairing starts only
        // on OK.
        assertEquals("Pair Code : 4C00", ((TextView) dialog("dlg_yes_no").getView().findViewById(R.id.ynDescription)).getText().toString());
        dialog("dlg_yes_no").getView().findViewById(R.id.btnOK).performClick();
        WatchRadio.runUntil(() -> DBHelper.getInstance().getDevice(ADDRESS) != null);
        idle(1);

        assertEquals(ADDRESS, DBHelper.getInstance().getDeviceAddress());
        // A new pairing also stores the address as the selected device and a profile named User.
        assertEquals("User", DBHelper.getInstance().getProfileName());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.view_device_general_functions).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.add_a_device).getVisibility());
    }

    @Test
    public void aWatchWithoutCodePairsAtOnceAndShowsNoCode() {
        start(0x3A4D, null);
        ListView list = searchForTheWatch();
        View row = list.getAdapter().getView(0, null, list);
        // Without a pair code, the row's code text stays empty.
        assertEquals("", ((TextView) row.findViewById(R.id.text_pair_code)).getText().toString());
        list.performItemClick(row, 0, 0);
        WatchRadio.runUntil(() -> DBHelper.getInstance().getDevice(ADDRESS) != null);
        // No confirmation dialog was ever added for this watch.
        assertNull(dialog("dlg_yes_no"));
    }

    @Test
    public void searchAgainEmptiesTheListAndListsTheWatchOnceMore() {
        start(0x3A4D, null);
        ListView list = searchForTheWatch();
        dialog("df_add_new_device").getView().findViewById(R.id.btn_pair_again).performClick();
        idle(0);
        // Searching again clears the rows at once, before any new advertisement arrives.
        assertEquals(0, list.getAdapter().getCount());
        radio.advertise();
        idle(0);
        assertEquals(1, list.getAdapter().getCount());
    }

    @Test
    public void aFailedConnectShowsTheTroublePageAndCancelLeaves() {
        start(0x3A4D, null);
        activity.findViewById(R.id.add_a_device).performClick();
        idle(1);
        ViewPager pager = dialog("df_add_new_device").getView().findViewById(R.id.addnew_view_pager);
        // Jumping straight to page 4 of the wizard stores no device.
        pager.setCurrentItem(4);
        idle(1);
        assertEquals(0, DBHelper.getInstance().getDevices().size());

        pager.setCurrentItem(1);
        idle(1);
        radio.advertise();
        idle(0);
        // Out of range, the watch is still listed from the earlier advertisement, but connecting
        // to it cannot succeed.
        radio.setInRange(false);
        ((ListView) dialog("df_add_new_device").getView().findViewById(R.id.list_devices)).performItemClick(null, 0, 0);
        // Ten seconds let the connection attempt give up, and the wizard moves to page 2.
        idle(10);
        assertEquals(2, pager.getCurrentItem());

        pager.setCurrentItem(0);
        idle(1);
        dialog("df_add_new_device").getView().findViewById(R.id.btnCancel).performClick();
        idle(1);
        // Cancel from the first page closes the wizard and leaves no record for the address.
        assertNull(dialog("df_add_new_device"));
        assertNull(DBHelper.getInstance().getDevice(ADDRESS));
    }

    @Test
    public void theHeaderFollowsTheConnectionAndTheBattery() {
        pairWithoutCode(0x3A4D);
        // The battery layout turning visible shows that the first level has arrived.
        WatchRadio.runUntil(() -> Settings.getInstance().isBatteryLayoutVisible());
        idle(1);
        assertEquals("Connected", text(R.id.tv_conn_status));
        // A level of 87 is shown as 80%.
        assertEquals("80%", text(R.id.text_battery_level));
        activity.onResult(com.ixvanix.bluetooth.protocol.types.DataType.BATTERY_LEVEL,
                new com.ixvanix.bluetooth.model.DataField(101));
        idle(1);
        // A level of 101 is shown as Charging instead of a percentage.
        assertEquals("Charging", text(R.id.text_battery_level));

        radio.dropLink();
        idle(1);
        assertEquals("Disconnected", text(R.id.tv_conn_status));
        GattSession.getInstance(activity).connect(ADDRESS, 5000);
        // Five seconds match the connect timeout, after which the header reads Retrying..
        idle(5);
        assertEquals("Retrying..", text(R.id.tv_conn_status));
    }

    @Test
    public void theSyncButtonStoresEachKindOfRecordInItsTable() {
        pairWithoutCode(0x3A4D);
        List<String> states = new ArrayList<>();
        ((TextView) activity.findViewById(R.id.tv_conn_status)).addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence text, int start, int count, int after) { }
            public void onTextChanged(CharSequence text, int start, int before, int count) { }
            public void afterTextChanged(Editable text) {
                states.add(text.toString());
            }
        });
        Date today = DateUtils.truncateToDay(new Date());
        // One daily, one hourly and one moves record give each of the three tables a row to store.
        watch.putDaily(DateUtils.addDays(today, -1), 500, 400);
        watch.putHourly(DateUtils.addHours(today, -20), 300, 200);
        watch.putMoves(DateUtils.addHours(today, -20), 1, 2, 3, 4);
        activity.findViewById(R.id.ib_sync).performClick();
        // The sync is over once Syncing has appeared and the header reads Connected again.
        WatchRadio.runUntil(() -> states.contains("Syncing") && text(R.id.tv_conn_status).equals("Connected"));

        ProgressBar progress = activity.findViewById(R.id.progress_Sync);
        assertEquals(100, progress.getProgress());
        assertEquals(View.INVISIBLE, progress.getVisibility());
        // The daily record's second value is stored as its step count.
        assertEquals(1, count("DBDailyRecord", "step=400"));
        // For an hourly record, the first value becomes energy and the second becomes steps.
        assertEquals(1, count("DBHourlyRecord", "step=200 AND energy=300"));
        // The four move counts fill 15-minute slots, so the fourth count, 4, is dated 45 minutes
        // after the hour.
        assertEquals(1, count("DB15MinutesRecord", "moveCount=4 AND date=" + DateUtils.addMinutes(DateUtils.addHours(today, -20), 45).getTime()));
        Device device = DBHelper.getInstance().getDevice(ADDRESS);
        // After the sync, the device's start time is the day of the daily record.
        assertEquals(DateUtils.addDays(today, -1).getTime(), device.startTime);

        // a tap while a sync runs leaves that sync's store in place
        GattSession session = (GattSession) GattSession.getInstance(activity);
        DataStore store = session.getDataStore();
        // Reporting progress 1 of 2 makes the activity treat a sync as running without a real one.
        activity.onProgress(1, 2);
        idle(1);
        activity.findViewById(R.id.ib_sync).performClick();
        assertSame(store, session.getDataStore());
    }

    @Test
    public void aFailedSyncReachesTheScreen() {
        pairWithoutCode(0x1A2B);
        Device device = DBHelper.getInstance().getDevice(ADDRESS);
        // With the start time 40 days back, the sync against this watch, which has the other
        // service id, ends in failure.
        device.startTime = DateUtils.addDays(new Date(), -40).getTime();
        DBHelper.getInstance().saveDevice(device);
        activity.findViewById(R.id.ib_sync).performClick();
        WatchRadio.runUntil(() -> text(R.id.tv_conn_status).equals("Sync Failed"));
        // The failure is also reported as a toast with the connection-failed text.
        assertEquals(activity.getString(R.string.device_connection_failed), ShadowToast.getTextOfLatestToast());
    }

    private long count(String table, String selection) {
        // Counts the rows of the table that match the selection, used as a SQL where clause.
        return DatabaseUtils.queryNumEntries(DBHelper.getInstance().getReadableDatabase(), table, selection);
    }

    @Test
    public void withoutAConnectionTheSyncButtonConnectsToTheStoredWatch() {
        start(0x3A4D, null);
        activity.findViewById(R.id.ib_sync).performClick();
        idle(1);
        // With no stored watch, the tap only shows the no-connection toast.
        assertEquals(activity.getString(R.string.profile_device_no_conn), ShadowToast.getTextOfLatestToast());

        // setUserName is given the address, and after that the same tap connects to the watch.
        DBHelper.getInstance().setUserName(ADDRESS);
        activity.findViewById(R.id.ib_sync).performClick();
        WatchRadio.runUntil(() -> GattSession.getInstance(activity).isDeviceReady());
    }

    @Test
    public void aRestartReconnectsAndBluetoothOffStopsTheRetries() throws Exception {
        pairWithoutCode(0x3A4D);
        // Resetting the library singletons and building a new activity acts as an app restart,
        // which must reconnect to the stored watch by itself.
        Singletons.resetLibrary();
        activity = Robolectric.setupActivity(MainActivity.class);
        WatchCallbacks session = GattSession.getInstance(activity);
        WatchRadio.runUntil(session::isDeviceReady);

        radio.dropLink();
        Robolectric.buildService(BTService.class).create();
        // Each connection attempt adds a GATT object to the shadow device, so their count measures
        // reconnect attempts.
        int attempts = shadowOf(radio.getDevice()).getBluetoothGatts().size();
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
                .putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF));
        idle(60);
        // With Bluetooth off, no attempt is made in 60 seconds.
        assertEquals(attempts, shadowOf(radio.getDevice()).getBluetoothGatts().size());

        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
                .putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON));
        idle(15);
        // Turning Bluetooth back on brings exactly one more attempt within 15 seconds.
        assertEquals(attempts + 1, shadowOf(radio.getDevice()).getBluetoothGatts().size());

        // Earlier starts are cleared, so the next started service is the one the boot broadcast
        // starts.
        shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        idle(0);
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(BTService.class.getName(), service.getComponent().getClassName());
    }
}
