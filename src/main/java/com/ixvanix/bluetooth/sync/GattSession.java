/*
 * Keeps one Bluetooth peripheral session per process and turns each public request into a task
 * object. Commands to the device go to the short-task handler, a full sync goes to the long-task
 * handler, and listener callbacks go to the main handler. Most device tasks check isDeviceReady
 * and then call the protocol object. onGattConnected chooses that object from the stored device
 * model. A timer reads the battery level every minute while keep-alive is on and is stopped on
 * disconnect.
 */
package com.ixvanix.bluetooth.sync;

import android.bluetooth.BluetoothGatt;
import android.content.Context;

import com.ixvanix.bluetooth.BasePeripheral;
import com.ixvanix.bluetooth.DeviceType;
import com.ixvanix.bluetooth.dao.DeviceRecord;
import com.ixvanix.bluetooth.util.Logger;

import java.util.Collections;
import java.util.Date;
import java.util.Set;
import java.util.Timer;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Singleton peripheral session. Requests are posted to the worker handlers and forwarded to the
 * sync protocol chosen for the connected device model; registered listeners are notified on the
 * main handler.
 */
public class GattSession extends BasePeripheral implements WatchCallbacks {

    /**
     * Created on the first getInstance call; later calls return it and do not use their context.
     */
    private static GattSession instance;
    /**
     * Cleared on every connect so a time from an earlier connection is not reused.
     */
    public Date deviceTime;
    /**
     * Replaced on every connect and read by the task classes through package access; stays null
     * until the first connect.
     */
    PeripheralSyncProtocol protocol;
    private Timer timer;
    private DataStore dataStore;
    /**
     * A concurrent set lets tasks on the main handler walk the listeners while others are added or
     * removed; adding a listener twice has no effect.
     */
    Set<SyncListener> listeners = Collections.newSetFromMap(new ConcurrentHashMap<>());

    private GattSession(Context context) {
        super(context);

        serviceUuids = new UUID[] {
                POWER_WATCH_1A2B_UUID,
                POWER_WATCH_3A4D_UUID,
                ENERGY_CAPSULE_4C2D_UUID
        };
    }

    private void resetProtocol() {
        shortTaskHandler.post(new ResetProtocolTask(this));
    }

    public static WatchCallbacks getInstance(Context context) {
        if (instance == null) {
            instance = new GattSession(context);
        }

        return instance;
    }

    @Override
    public void setDataStore(DataStore dataStore) {
        this.dataStore = dataStore;
    }

    public DataStore getDataStore() {
        return dataStore;
    }

    @Override
    public void addListener(SyncListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(SyncListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void setSosEnabled(boolean enabled) {
        shortTaskHandler.post(new ActiveTask(this, enabled));
    }

    @Override
    public void setOutOfRangeAlert(boolean enabled) {
        shortTaskHandler.post(new SyncFlagTask(this, enabled));
    }

    @Override
    public void sendSettings(UnitSystem units, Language language, boolean useTwentyFourHour) {
        shortTaskHandler.post(new SyncConfigTask(this, units, language, useTwentyFourHour));
    }

    @Override
    public void notifyMessages(int count, boolean vibrate) {
        shortTaskHandler.post(new FlagTask(this, count, vibrate));
    }

    @Override
    public void setExerciseMode(ActivityType event) {
        shortTaskHandler.post(new NotifyTask(this, event));
    }

    @Override
    public void sync() {
        // A full sync goes to the long-task handler, while all other device commands use the
        // short-task handler.
        longTaskHandler.post(new PollTask(this));
    }

    @Override
    protected void onGattConnected(BluetoothGatt gatt) {
        super.onGattConnected(gatt);
        deviceTime = null;
        String deviceAddress = gatt.getDevice().getAddress();
        Logger.debug(String.format("onPeripheralConnect get device by address: %s", deviceAddress));
        DeviceRecord device = deviceDao.findByAddress(deviceAddress);
        Logger.debug("Device: " + device);
        // An address with no stored record gives model 0; any type not listed below gets
        // TimedSyncManager, as POWER_WATCH_1A2B does.
        int model = device != null ? device.getModel() : 0;
        Logger.debug("Device model: " + model);
        switch (DeviceType.fromCode(model)) {
            case POWER_WATCH_1A2B:
                protocol = new TimedSyncManager(this);
                break;
            case ENERGY_CAPSULE_4C2D:
                protocol = new BasicSync(this);
                break;
            case POWER_WATCH_3A4D:
                protocol = new WatchSync(this);
                break;
            default:
                protocol = new TimedSyncManager(this);
                break;
        }
    }

    @Override
    protected void onGattDisconnected(BluetoothGatt gatt, int reason) {
        super.onGattDisconnected(gatt, reason);
        // Stops the battery timer so it does not keep running after the link is gone.
        scheduleKeepAlive(false);
    }

    @Override
    public void findDevice() {
        shortTaskHandler.post(new DisconnectTask(this));
    }

    @Override
    public void tryAutoConnect() {
        shortTaskHandler.post(new SyncCancelTask(this));
    }

    public void notifyButtonLongPressed() {
        // Listener callbacks go through the main handler, not the worker handlers.
        mainHandler.post(new NotifyConnectTask(this));
    }

    public void notifyButtonPressed() {
        mainHandler.post(new NotifyStopTask(this));
    }

    @Override
    public void notifyIncomingCall() {
        shortTaskHandler.post(new SyncStopTask(this));
    }

    @Override
    public void onFinish() {
        shortTaskHandler.post(new ResetTask(this));
    }

    void notifySyncFailed() {
        // The posted task calls onSyncFailed on each listener.
        mainHandler.post(new NotifySyncedTask(this));
    }

    @Override
    public void resetDevice() {
        shortTaskHandler.post(new ReadyTask(this));
    }

    void notifySyncFinished() {
        // The posted task calls onSyncFinish on each listener.
        mainHandler.post(new NotifyReadyTask(this));
    }

    void notifyProgress(int index, int total) {
        mainHandler.post(new NotifyPairTask(this, index, total));
    }

    @Override
    public void setGoal(int goalType, int goal) {
        shortTaskHandler.post(new IntEventTask(this, goalType, goal));
    }

    @Override
    public void notifyMissedCalls(int count, boolean vibrate) {
        shortTaskHandler.post(new FlagEventTask(this, count, vibrate));
    }

    /**
     * Starting keeps one timer at most, so repeated enable calls do not stack readers; it fires at
     * once and then every 60000 ms. Stopping cancels and drops the timer, because a cancelled
     * Timer cannot schedule again, so the next enable creates a new one.
     */
    void scheduleKeepAlive(boolean enabled) {
        if (enabled) {
            // Start new scheduler.
            if (timer == null) {
                timer = new Timer();
                timer.schedule(new KeepAliveTimerTask(this), 0, 60000);
            }
        } else {
            // Stop old scheduler.
            if (timer != null) {
                timer.cancel();
                timer.purge();
                timer = null;
            }
        }
    }

    @Override
    public void sendAlerts(int alarmDays, Counter alarmTime, Date reminder1, Date reminder2, Date reminder3,
                           boolean moveAlert, Counter moveAlertStart, Counter moveAlertEnd) {
        shortTaskHandler.post(new DataEventTask(this, alarmDays, alarmTime, reminder1, reminder2, reminder3, moveAlert, moveAlertStart, moveAlertEnd));
    }

    @Override
    protected void onDeviceReady() {
        // The protocol's startSync is queued before the base class handles readiness.
        resetProtocol();
        super.onDeviceReady();
    }
}
