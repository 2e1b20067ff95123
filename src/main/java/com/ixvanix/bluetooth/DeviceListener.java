package com.ixvanix.bluetooth;

/**
 * Lifecycle and value events from one peripheral.
 */
public interface DeviceListener {
    void onStart(BasePeripheral peripheral);
    void onStatus(BasePeripheral peripheral, int status);
    void onDeviceFound(BasePeripheral device, ScannedDevice scannedDevice);
    /**
     * Called when a value changes; type names the value.
     */
    void onValueChanged(BasePeripheral peripheral, String type, int value);
    void onDisconnected(BasePeripheral peripheral);
    void onReady(BasePeripheral peripheral);
    void onError(BasePeripheral peripheral);
}
