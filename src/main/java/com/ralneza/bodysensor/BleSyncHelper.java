/*
 * Connects the watch session's data store to the app database. The constructor registers this
 * object with the session, startSync asks the session to sync, and each load or save call from the
 * session goes to DBHelper. Resume dates are kept on the Device row as startTime and endTime, and
 * records are written per minute, per hour and per day.
 */
package com.ralneza.bodysensor;

import com.ixvanix.bluetooth.sync.DataStore;
import com.ixvanix.bluetooth.sync.GattSession;
import com.ixvanix.bluetooth.sync.WatchCallbacks;
import com.ralneza.bodysensor.data.DBHelper;
import com.ralneza.bodysensor.data.Device;
import com.ralneza.bodysensor.util.TimeZones;

import java.util.Date;

/**
 * Syncs the watch into the database: the daily totals, hourly records and quarter-hour move
 * counts go to the user's record tables, and the resume dates are kept with the device.
 */
public class BleSyncHelper implements SyncHelper, DataStore {
    private final WatchCallbacks session;
    private final DBHelper database;

    public BleSyncHelper(MainActivity activity) {
        session = GattSession.getInstance(activity);
        database = DBHelper.getInstance();
        // stop sets the data store back to null, which undoes this registration.
        session.setDataStore(this);
    }

    @Override
    public void startSync() {
        session.sync();
    }

    @Override
    public void stop() {
        session.setDataStore(null);
    }

    @Override
    public Date loadDate(String deviceAddress) {
        Device device = database.getDevice(deviceAddress);
        // A missing device, or a startTime of zero or less, counts as no saved date and gives
        // null.
        return device != null && device.startTime > 0 ? new Date(device.startTime) : null;
    }

    @Override
    public Date loadEndDate(String deviceAddress) {
        Device device = database.getDevice(deviceAddress);
        return device != null && device.endTime > 0 ? new Date(device.endTime) : null;
    }

    @Override
    public void saveDate(String deviceAddress, Date date) {
        Device device = database.getDevice(deviceAddress);
        // If no Device row exists for the address, nothing is saved and no row is created.
        if (device != null) {
            device.startTime = date.getTime();
            database.saveDevice(device);
        }
    }

    @Override
    public void saveHourDate(String deviceAddress, Date date) {
        Device device = database.getDevice(deviceAddress);
        if (device != null) {
            // loadEndDate reads this endTime field back.
            device.endTime = date.getTime();
            database.saveDevice(device);
        }
    }

    @Override
    public void saveEnergy(String deviceAddress, Date date, int energy) {
        // The minute and hourly records get the current time zone; the daily record does not.
        database.saveMinuteRecord(date, energy, deviceAddress, TimeZones.current());
    }

    @Override
    public void saveHourly(String deviceAddress, Date date, int energy, int step) {
        // DBHelper.saveHourlyRecord takes steps before energy, so the two arguments are swapped
        // relative to this method's parameters.
        database.saveHourlyRecord(date, step, energy, deviceAddress, TimeZones.current());
    }

    @Override
    public void saveEnergyAndSteps(String deviceAddress, Date date, int energy, int step) {
        database.saveDailyRecord(date, energy, step, deviceAddress);
    }
}
