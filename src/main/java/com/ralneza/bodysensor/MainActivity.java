/*
 * Shows today's hourly steps and a seven-day step chart, hosts the device settings fragment, and
 * sends the watch session's connection, sync-progress and battery events on to one settings
 * listener. In onCreate it registers with the session and reconnects a paired watch with
 * auto-connect on. On first creation it asks for any missing runtime permissions. Sync state is
 * kept in syncing and syncProgress so the getters can report it later. A long press of the watch's
 * button sends an SOS text with the last GPS fix.
 */
package com.ralneza.bodysensor;

import android.Manifest;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.telephony.SmsManager;

import com.ixvanix.bluetooth.BasePeripheral;
import com.ixvanix.bluetooth.ResultCallback;
import com.ixvanix.bluetooth.model.DataField;
import com.ixvanix.bluetooth.protocol.types.DataType;
import com.ixvanix.bluetooth.sync.SyncListener;
import com.ixvanix.bluetooth.util.DateUtils;
import com.ralneza.bodysensor.data.DBHelper;
import com.ralneza.bodysensor.data.log.PointRecord;
import com.ralneza.bodysensor.deviceconfig.DeviceConfigFragment;
import com.ralneza.bodysensor.listener.SettingsChangeListener;
import com.ralneza.bodysensor.ui.ViewChart;
import com.ralneza.bodysensor.ui.ViewHomeChart;
import com.yuplaygod.YUFIT.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The launcher: the step charts and the device settings screen, to which it passes the watch's
 * connection, sync and battery events; it also answers the watch's button.
 */
public class MainActivity extends HostActivity implements SyncListener, ResultCallback {
    /**
     * The manifest's dangerous permissions, which the user grants at run time.
     */
    private static final String[] DANGEROUS_PERMISSIONS = {Manifest.permission.BLUETOOTH_SCAN,
            Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.RECEIVE_SMS, Manifest.permission.SEND_SMS};
    /**
     * This listener is null until setSettingsChangeListener is called, and every event it forwards
     * checks for null first.
     */
    private SettingsChangeListener settingsChangeListener;
    /**
     * 100 means no sync is running; disconnect, finish and failure all set it back to 100.
     */
    private int syncProgress = 100;
    private boolean syncing;
    /**
     * The first onConnected reports a connection and later ones report reconnections. The flag
     * belongs to this instance, so a recreated activity starts at false again.
     */
    private boolean connectedBefore;
    /**
     * onButtonPressed checks this flag, so button presses while the screen is paused do not ring.
     */
    private boolean resumed;
    private ViewHomeChart homeChart;
    private ViewChart weekChart;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        homeChart = (ViewHomeChart) findViewById(R.id.home_chart);
        weekChart = (ViewChart) findViewById(R.id.week_chart);
        // Listeners are added here and removed in onDestroy, so events still arrive while the
        // activity is paused.
        session.addListener(this);
        session.addDataListener(this);
        // savedInstanceState is null only on first creation. On recreation the fragment manager
        // restores the fragment itself, so adding it again would duplicate it, and the permission
        // request is not repeated.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.main_content, new DeviceConfigFragment()).commit();
            requestMissingPermissions();
        }
        // A paired watch is connected again, and kept connected, whenever the app starts.
        String address = DBHelper.getInstance().getDeviceAddress();
        // An empty address means no watch is paired, so no connect is tried.
        if (!address.equals("")) {
            session.setAutoConnect(true);
            session.connect(address, 0);
        }
    }

    /**
     * Asks once, in one request, for the dangerous permissions that are not granted yet.
     */
    private void requestMissingPermissions() {
        List<String> missing = new ArrayList<>();
        for (String permission : DANGEROUS_PERMISSIONS) {
            // Only permissions not yet granted are collected; if all are granted, no request is
            // made.
            if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (!missing.isEmpty()) {
            requestPermissions(missing.toArray(new String[0]), 0);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        // The charts are reloaded from the database on every resume, so data saved while paused
        // shows up.
        showCharts();
    }

    @Override
    protected void onPause() {
        resumed = false;
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        session.removeListener(this);
        session.removeDataListener(this);
        super.onDestroy();
    }

    public void setSettingsChangeListener(SettingsChangeListener listener) {
        settingsChangeListener = listener;
    }

    /**
     * The running sync's progress in percent, 100 when none runs.
     */
    public int getSyncProgress() {
        return syncProgress;
    }

    public boolean isSyncing() {
        return syncing;
    }

    @Override
    public void onConnected(BasePeripheral peripheral) {
        // super passes the connection to the pairing callback before the settings listener hears
        // of it.
        super.onConnected(peripheral);
        if (settingsChangeListener != null) {
            if (connectedBefore) {
                settingsChangeListener.onDeviceReconnected(peripheral);
            } else {
                settingsChangeListener.onDeviceConnected(peripheral);
            }
        }
        connectedBefore = true;
    }

    @Override
    public void onDisconnected(BasePeripheral peripheral, String address, int status) {
        // A disconnect ends any sync that was showing. super is not called; its body is empty.
        syncing = false;
        syncProgress = 100;
        if (settingsChangeListener != null) {
            settingsChangeListener.onDeviceDisconnected(peripheral);
        }
    }

    @Override
    public void onConnectTimeout(BasePeripheral peripheral) {
        // super reports the failed connection to the pairing callback.
        super.onConnectTimeout(peripheral);
        if (settingsChangeListener != null) {
            settingsChangeListener.onDeviceRetrying(peripheral);
        }
    }

    @Override
    public void onProgress(int completed, int total) {
        syncing = completed < total;
        // Integer percent, rounded down. For example, 3 of 4 gives 75 with syncing true, 1 of 3
        // gives 33, and 4 of 4 gives 100 with syncing false. A total of 0 gives 100, which avoids
        // dividing by zero.
        syncProgress = total > 0 ? completed * 100 / total : 100;
        if (settingsChangeListener != null) {
            settingsChangeListener.onSyncProgress(syncProgress);
        }
    }

    @Override
    public void onSyncFinish() {
        syncing = false;
        syncProgress = 100;
        // The charts are redrawn so the records saved during the sync show up.
        showCharts();
        if (settingsChangeListener != null) {
            settingsChangeListener.onSyncSucceeded();
        }
    }

    @Override
    public void onSyncFailed() {
        syncing = false;
        syncProgress = 100;
        if (settingsChangeListener != null) {
            settingsChangeListener.onSyncFailed();
        }
    }

    /**
     * The watch's button, pressed while this screen shows: with find phone on, the phone rings.
     */
    @Override
    public void onButtonPressed() {
        if (resumed && Settings.getInstance().isFindPhoneEnabled()) {
            MediaPlayer.create(this, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE)).start();
        }
    }

    /**
     * The watch's button, held down: with SOS on and an emergency contact set, the contact gets an
     * SMS with the phone's last known location, and the message is kept as an SOS point.
     */
    @Override
    public void onButtonLongPressed() {
        Settings settings = Settings.getInstance();
        // An empty phone number means no emergency contact is set.
        if (!settings.isSosEnabled() || settings.getPhoneNumber().equals("")) {
            return;
        }
        // getLastKnownLocation returns null when the GPS provider has no fix; the message then has
        // no coordinates.
        Location location = ((LocationManager) getSystemService(LOCATION_SERVICE))
                .getLastKnownLocation(LocationManager.GPS_PROVIDER);
        PointRecord point = new PointRecord();
        // Seconds, not milliseconds: 12345678 ms is stored as 12345.
        point.timestamp = System.currentTimeMillis() / 1000;
        point.sentTo = settings.getPhoneNumber();
        String message = getString(R.string.sos_message_without_location);
        if (location != null) {
            point.latitude = location.getLatitude();
            point.longitude = location.getLongitude();
            message = getString(R.string.sos_message, point.latitude, point.longitude);
        }
        SmsManager.getDefault().sendTextMessage(point.sentTo, null, message, null, null);
        // The point is saved even without a location; latitude and longitude then keep their
        // default values.
        DBHelper.getInstance().savePoints(point);
    }

    /**
     * Today's hourly steps and the last seven days' totals of the paired device.
     */
    private void showCharts() {
        DBHelper database = DBHelper.getInstance();
        Date today = DateUtils.truncateToDay(new Date());
        homeChart.setHourlyDatas(database.getHourlyReadings(today, database.getDeviceAddress()));
        // Seven days starting six days before today's local midnight cover the past week up to and
        // including today.
        weekChart.setValues(database.getDailySteps(DateUtils.addDays(today, -6), 7, database.getDeviceAddress()));
    }

    @Override
    public void onResult(DataType dataType, DataField dataField) {
        // Only battery level is handled; other data types, such as the device-information reads,
        // are ignored.
        if (dataType == DataType.BATTERY_LEVEL) {
            // The level is stored in Settings before onDataChanged is called, so the listener
            // finds the new value there.
            Settings.getInstance().setBatteryLevel(dataField.getInt());
            if (settingsChangeListener != null) {
                settingsChangeListener.onDataChanged();
            }
        }
    }
}
