package com.ixvanix.bluetooth;

/**
 * Lifecycle and value events from one peripheral.
 */
public interface DeviceListener {
    void onConnected(BasePeripheral peripheral);
    void onRssi(BasePeripheral peripheral, int rssi);
    void onDeviceFound(BasePeripheral device, ScannedDevice scannedDevice);
    /**
     * Called when the GATT disconnects, with the device's address and the GATT status.
     */
    void onDisconnected(BasePeripheral peripheral, String address, int status);
    void onConnectTimeout(BasePeripheral peripheral);
    void onReady(BasePeripheral peripheral);
    void onScanTimeout(BasePeripheral peripheral);
}
