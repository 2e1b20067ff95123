package com.ixvanix.bluetooth.dao;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Devices seen by the scan, kept in preferences across restarts so that a later connect picks the
 * sync protocol of the device's model.
 */
public class DeviceRepository {
    private static DeviceRepository instance;
    private final SharedPreferences preferences;

    private DeviceRepository(Context context) {
        preferences = context.getSharedPreferences("ixvanix_devices", Context.MODE_PRIVATE);
    }

    public static synchronized DeviceRepository getInstance(Context context) {
        if (instance == null) {
            // The application context, so the singleton holds no activity.
            instance = new DeviceRepository(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * The first model recorded for an address stays.
     */
    public boolean saveIfAbsent(DeviceRecord record) {
        // A duplicate address returns false here, so a later scan cannot replace the model
        // recorded first.
        if (preferences.contains(record.getAddress())) {
            return false;
        }
        // commit writes at once and reports whether the write succeeded.
        return preferences.edit().putInt(record.getAddress(), record.getModel()).commit();
    }

    public DeviceRecord findByAddress(String address) {
        if (address == null || !preferences.contains(address)) {
            return null;
        }
        // The default 0 is not reached, since the contains check above proved the key exists.
        return new DeviceRecord(address, preferences.getInt(address, 0));
    }
}
