package com.ralneza.bodysensor.listener;

import com.ixvanix.bluetooth.BasePeripheral;
import com.ixvanix.bluetooth.ScannedDevice;

/**
 * What a scan and the connect that follows report to the pairing screens.
 */
public interface DeviceCallback {
    /**
     * Both the peripheral and the scan result it was found in.
     */
    void onDeviceFound(BasePeripheral peripheral, ScannedDevice device);

    void onDeviceConnected(BasePeripheral device);

    void onDeviceReady(BasePeripheral device);

    void onConnectionFailed(BasePeripheral device);
}
