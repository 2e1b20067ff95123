package com.ralneza.bodysensor.listener;

import com.ralneza.bodysensor.data.DataCallback;

/**
 * The screen that MainActivity passes its connection, sync and battery events on to.
 */
public interface SettingsChangeListener extends SyncStateListener, BleConnectionListener, DataCallback {
}
