package com.ralneza.bodysensor.listener;

import com.ixvanix.bluetooth.BasePeripheral;

/**
 * The paired device's connection, and its out-of-range quiet time after an edit.
 */
public interface BleConnectionListener {
    void onDeviceConnected(BasePeripheral device);

    void onDeviceDisconnected(BasePeripheral device);

    void onDeviceRetrying(BasePeripheral device);

    void onDeviceReconnected(BasePeripheral device);

    /**
     * Takes no device: the quiet time is one setting, not tied to a connection.
     */
    void onNoDisturbingChanged();
}
